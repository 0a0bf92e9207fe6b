/*
 * Drives WebViewActivity under Robolectric, opening it from an intent whose extras give either a
 * URL and title or inline HTML. Each test then inspects the shadow WebView: which URL or data was
 * loaded, the cookie set for it, how its WebViewClient reacts to load errors, payment links and
 * the deposit return page, and what a long press on an image inserts into the media store. Some
 * state lives outside the activity and is set up by the tests: the signed-in session behind the
 * cookie, the default night mode, the package manager's resolvable intents and the application's
 * recorded broadcasts.
 */
package com.fendebex.foreignexchange.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fendebex.foreignexchange.AppJs;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.StandIns;
import com.fendebex.foreignexchange.request.ForexApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowWebView;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIns.start();
    }

    /**
     * setup() takes the activity through create, start and resume, so the load the tests assert on
     * has been issued by the time this returns.
     */
    private static WebViewActivity open(Intent intent) {
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /**
     * The two extras a normal page needs: "url" for what to load and "title" for the header that
     * Pages.title reads back.
     */
    private static Intent page(String url, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", url).putExtra("title", title);
    }

    @Test
    public void aPageOpensItsDayOrNightVariantWithTheSessionCookie() throws Exception {
        Pages.signIn();
        // In day mode the activity loads the agreement_white variant of this page and keeps the
        // nohead query; in night mode it loads the URL exactly as given.
        String url = ForexApi.appendNoHead(ForexApi.getAgreementUrl());

        WebViewActivity day = open(page(url, "Agreement"));
        String dayUrl = shadowOf(day.getWebView()).getLastLoadedUrl();
        assertEquals(ForexApi.getBaseUrl() + "/user/aboutUs/agreement_white.html?nohead=1", dayUrl);
        // The cookie the activity set for the loaded URL must equal the session cookie from
        // Pages.signIn, and the page must answer 200 when fetched with it.
        String cookie = CookieManager.getInstance().getCookie(dayUrl);
        assertEquals(Pages.sessionCookie(), cookie);
        assertEquals(200, Pages.fetch(dayUrl, cookie));
        assertEquals("Agreement", Pages.title(day));

        // The default night mode is global, so it is changed before the second activity is created
        // and that activity takes the night branch.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        WebViewActivity night = open(page(url, "Agreement"));
        assertEquals(url, shadowOf(night.getWebView()).getLastLoadedUrl());
        assertEquals(200, Pages.fetch(url, cookie));
    }

    @Test
    public void inlineHtmlShowsWithItsTitle() {
        // LOAD_DATA_EXTRA makes the activity load the "desc data" HTML through loadDataWithBaseURL
        // instead of a URL, and show "desc title" in the descTitle view.
        WebViewActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.LOAD_DATA_EXTRA, true).putExtra("title", "Details")
                .putExtra("desc title", "Market closed").putExtra("desc data", "<p>Closed on Friday</p>"));
        assertEquals("<p>Closed on Friday</p>", shadowOf(activity.getWebView()).getLastLoadDataWithBaseURL().data);
        TextView descTitle = (TextView) activity.findViewById(R.id.descTitle);
        assertEquals(View.VISIBLE, descTitle.getVisibility());
        assertEquals("Market closed", descTitle.getText().toString());
        assertEquals("Details", Pages.title(activity));
    }

    @Test
    public void aLoadErrorShowsTheErrorViewAndRefreshOrTheNetworkComingBackReloads() {
        String url = ForexApi.getMineUrl();
        WebViewActivity activity = open(page(url, "Mine"));
        WebView webView = activity.getWebView();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The client callbacks are called by hand in engine order: an error between start and
        // finish marks the load failed, so finishing shows the error page and hides the WebView.
        client.onPageStarted(webView, url, null);
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "unreachable", url);
        client.onPageFinished(webView, url);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.errorPage).getVisibility());
        assertEquals(View.GONE, webView.getVisibility());

        // The refresh button reloads once, taking the count from 0 to 1.
        activity.findViewById(R.id.refreshButton).performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        // With no active network the connectivity broadcast causes no reload and the count stays
        // at 1; restoring the network and broadcasting again reloads, giving 2.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        shadowOf(connectivity).setActiveNetworkInfo(connected);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(webView).getReloadInvocations());

        // A load that finishes with no error clears the failed state and swaps the two views back.
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
        assertEquals(View.GONE, activity.findViewById(R.id.errorPage).getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void anAlipayLinkGoesToAlipayAndTheDepositReturnPageFinishesWithOk() {
        String alipay = "alipays://platformapi/startapp?appId=20000067";
        // Registering a resolver for this browsable view intent makes the wallet link resolvable;
        // the client then returns true for it and starts it for a result with request code 1024.
        Intent wallet = new Intent(Intent.ACTION_VIEW, Uri.parse(alipay)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "wallet";
        info.activityInfo.name = "wallet.Pay";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(wallet, info);

        WebViewActivity activity = open(page(ForexApi.getDepositByAlipayUrl("100"), "Alipay"));
        WebView webView = activity.getWebView();
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, alipay));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Uri.parse(alipay), started.intent.getData());
        assertEquals(1024, started.requestCode);

        WebViewActivity deposit = open(page(ForexApi.appendNoHead(ForexApi.getDepositUrl("100", "1")), "Deposit"));
        webView = deposit.getWebView();
        // A finance/page.do link on the base URL counts as the deposit return: the client consumes
        // it, and the activity sets RESULT_OK and finishes.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                ForexApi.getBaseUrl() + "/user/finance/page.do"));
        assertTrue(deposit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(deposit).getResultCode());
    }

    @Test
    public void aLongPressOnAnImageSavesItFromItsUrlOrItsDataUri() throws Exception {
        String picture = Pages.uploadPicture();
        WebViewActivity activity = open(page(ForexApi.getArticleUrl(), "News"));
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        WebView webView = activity.getWebView();
        // The long press reads the WebView's hit test result; an image with a URL is saved from
        // that URL, and that save completes asynchronously, so the test waits for its insert
        // before the next save.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, picture));
        shadowOf(webView).getOnLongClickListener().onLongClick(webView); // the engine's long press
        Pages.await(() -> resolver.getInsertStatements().size() == 1);
        // SRC_IMAGE_ANCHOR_TYPE with a data URI takes the other path, decoding the base64 payload
        // rather than fetching anything.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE,
                "data:image/png;base64," + Pages.PICTURE));
        shadowOf(webView).getOnLongClickListener().onLongClick(webView);
        // a page's script saves through the AppJs bridge the same way
        ((AppJs) shadowOf(webView).getJavascriptInterface("AppJs")).saveImageFromUrl("data:image/png;base64," + Pages.PICTURE);
        // Idling the main looper runs any work still queued by the last two saves before the
        // counts are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Each successful save inserts one row into external images and sends one media scan
        // broadcast, so three saves give three of each.
        assertEquals(3, resolver.getInsertStatements().size());
        for (ShadowContentResolver.InsertStatement insert : resolver.getInsertStatements()) {
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
            assertTrue(insert.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME).startsWith("etonghui"));
        }
        int scans = 0;
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(broadcast.getAction())) scans++;
        }
        assertEquals(3, scans);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // decodes as a device does
    public void aPictureTheMediaStoreDoesNotTakeIsNotSaved() {
        WebViewActivity activity = open(page(ForexApi.getArticleUrl(), "News"));
        WebView webView = activity.getWebView();
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                "data:image/svg+xml;base64,PHN2Zy8+"));   // <svg/>, which Android does not decode
        shadowOf(webView).getOnLongClickListener().onLongClick(webView);
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertFalse(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(broadcast.getAction()));
        }
    }
}
