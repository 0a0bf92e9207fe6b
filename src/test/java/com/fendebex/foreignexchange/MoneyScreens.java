package com.fendebex.foreignexchange;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.ListView;
import android.widget.TextView;

import com.fendebex.foreignexchange.activity.WebViewActivity;
import com.fendebex.foreignexchange.domain.User;
import com.fendebex.foreignexchange.domain.trade.UserManager;
import com.fendebex.foreignexchange.request.ApiCallback;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.request.ForexApi;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stub.api.Broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test support for the money and account screens: the stand-ins, logging in, reading and following screens. */
public final class MoneyScreens {

    public static final String DEMO_PHONE = "13800138000";

    private MoneyScreens() {
    }

    public static Broker start() throws Exception {
        return StandIns.start();
    }

    /** Runs the main looper until the condition holds (the stand-ins answer on other threads). */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; ; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    /** Idles the main looper a while, for replies that should change nothing. */
    public static void settle() throws Exception {
        for (int i = 0; i < 15; i++, Thread.sleep(20)) shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in as Login2Activity does: the session cookie and the saved user. */
    public static void login(final String phone, String password) throws Exception {
        final boolean[] done = new boolean[1];
        ForexApi.login(phone, password).setListener(new ApiCallback<ApiResponse<User>>() {
            @Override
            public void onResponse(ApiResponse<User> response) {
                UserManager.getInstance().saveUser(response.getData(), phone);
                done[0] = true;
            }
        }).request();
        until(() -> done[0]);
    }

    public static void loginDemo() throws Exception {
        login(DEMO_PHONE, "123456");
    }

    /** A new user (Broker.addUser) with the password 123456, logged in. */
    public static void loginNew(Broker broker, String phone, String realName, String cardNumber) throws Exception {
        broker.addUser(phone, "123456", realName, cardNumber);
        login(phone, "123456");
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** -1 before the list has an adapter. */
    public static int count(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    public static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    /** The title of the ToastDialog shown last, or null. */
    public static String toastTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog == null ? null : (TextView) dialog.findViewById(R.id.title);
        return title == null ? null : title.getText().toString();
    }

    /** Lets a ToastDialog close itself (after 2 s) and its dismiss callback run. */
    public static void waitOutToast() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Waits for the dialog fragment shown under its class name; a text in it. */
    public static String dialogText(FragmentActivity screen, Class<? extends DialogFragment> type, int id) throws Exception {
        until(() -> dialog(screen, type) != null);
        return ((TextView) dialog(screen, type).getView().findViewById(id)).getText().toString();
    }

    public static DialogFragment dialog(FragmentActivity screen, Class<? extends DialogFragment> type) {
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    /** Chooses a row of the OptionPicker shown last and confirms it. */
    public static void pick(int row) {
        ViewGroup content = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) content.getChildAt(1)).performItemClick(null, row, row);
        content.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fetches the page the WebView was told to load, with its cookies, as the WebView would. */
    public static String browse(WebViewActivity web) throws Exception {
        String url = shadowOf(web.getWebView()).getLastLoadedUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        try (InputStream in = connection.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Follows a link of the page in the WebView (a path on the stand-in). */
    public static void followLink(WebViewActivity web, String path) {
        shadowOf(web.getWebView()).getWebViewClient().shouldOverrideUrlLoading(web.getWebView(), ForexApi.getBaseUrl() + path);
    }

    /** The request of the next screen started for a result (to follow next). */
    public static Intent requested(Activity from) throws Exception {
        until(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        return shadowOf(from).peekNextStartedActivityForResult().intent;
    }

    /** Hands the screen's result back to the caller that requested it. */
    public static void answer(Activity caller, Intent request, Activity screen) {
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Waits for the next screen started (oldest first) and opens it. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** Waits for the next screen started (oldest first), takes it off the lists, returns its intent. */
    public static Intent started(Activity from, Class<? extends Activity> type) throws Exception {
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // the started lists are the application's: one started for a result is on both
        ShadowActivity.IntentForResult forResult = shadowOf(from).peekNextStartedActivityForResult();
        if (forResult != null && forResult.intent.filterEquals(intent)) shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
