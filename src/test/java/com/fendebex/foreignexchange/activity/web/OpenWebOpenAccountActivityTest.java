/*
 * Follows the account-opening web flow from the trading accounts screen. The add button starts
 * OpenWebOpenAccountActivity for a result, and that activity loads its first page in a WebView
 * with the session cookie already set. Its WebViewClient handles step three and four links itself
 * and loads them with nohead=1 added, and a link to the trade account page finishes the activity
 * with RESULT_OK. Each loaded URL is also fetched from the running server with the session cookie
 * and must answer 200.
 */
package com.fendebex.foreignexchange.activity.web;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.StandIns;
import com.fendebex.foreignexchange.activity.Pages;
import com.fendebex.foreignexchange.activity.mine.TradingAccountActivity;
import com.fendebex.foreignexchange.request.ForexApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenWebOpenAccountActivityTest {

    @Test
    public void stepsThreeAndFourLoadAndTheTradeAccountPageFinishesWithOk() throws Exception {
        StandIns.start();
        Pages.signIn();
        TradingAccountActivity accounts = Robolectric.buildActivity(TradingAccountActivity.class).setup().get();
        accounts.findViewById(R.id.addNewTradingAccount).performClick();
        ShadowActivity.IntentForResult opening = shadowOf(accounts).getNextStartedActivityForResult();
        assertEquals(587, opening.requestCode);

        OpenWebOpenAccountActivity activity = Robolectric.buildActivity(OpenWebOpenAccountActivity.class, opening.intent)
                .setup().get();
        WebView webView = activity.getWebView();
        String second = shadowOf(webView).getLastLoadedUrl();
        // The cookie manager holds the session cookie for the first loaded URL, so the page is
        // requested as the signed-in user.
        assertEquals(Pages.sessionCookie(), CookieManager.getInstance().getCookie(second));
        assertEquals(200, Pages.fetch(second, Pages.sessionCookie()));

        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, ForexApi.getAddAccountThirdUrl()));
        // A URL without a query gets "?nohead=1"; the step four case shows that a URL that already
        // has a query gets "&nohead=1".
        assertEquals(ForexApi.getAddAccountThirdUrl() + "?nohead=1", shadowOf(webView).getLastLoadedUrl());
        assertEquals(200, Pages.fetch(shadowOf(webView).getLastLoadedUrl(), Pages.sessionCookie()));
        assertTrue(client.shouldOverrideUrlLoading(webView, ForexApi.getAddAccountFourUrl() + "?step=4"));
        assertEquals(ForexApi.getAddAccountFourUrl() + "?step=4&nohead=1", shadowOf(webView).getLastLoadedUrl());
        assertEquals(200, Pages.fetch(shadowOf(webView).getLastLoadedUrl(), Pages.sessionCookie()));

        // true means the client took the link itself instead of letting the WebView load it; here
        // it finishes the screen.
        assertTrue(client.shouldOverrideUrlLoading(webView, ForexApi.getTradeAccountUrl()));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
