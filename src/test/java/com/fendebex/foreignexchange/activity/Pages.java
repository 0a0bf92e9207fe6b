package com.fendebex.foreignexchange.activity;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendebex.foreignexchange.R;

import com.fendebex.foreignexchange.request.ApiCallback;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.httplib.CookieStore;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test support for the web-page, image and crash screens: polling, sign-in, fetching a page. */
public final class Pages {

    /** A 4x4 PNG. */
    public static final String PICTURE = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGP4z8AARwzEcQCukw/x0F8jngAAAABJRU5ErkJggg==";

    private Pages() {
    }

    /** Runs the main looper until the condition holds (replies and Glide loads arrive there). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("not in time", condition.call());
    }

    /** Signs the demo user in through the app's request; the session lands in CookieStore. */
    public static void signIn() throws Exception {
        final boolean[] done = {false};
        ForexApi.login("13800138000", "123456").setListener(new ApiCallback<ApiResponse<Object>>() {
            @Override
            public void onResponse(ApiResponse<Object> response) {
                done[0] = true;
            }
        }).request();
        await(() -> done[0]);
    }

    /** The demo user's uploaded picture, an image the stand-in serves: its URL. */
    public static String uploadPicture() throws Exception {
        signIn();
        final String[] url = {null};
        ForexApi.updatePic(PICTURE)
                .setListener(new ApiCallback<ApiResponse<String>>() {
                    @Override
                    public void onResponse(ApiResponse<String> response) {
                        url[0] = response.getData();
                    }
                }).request();
        await(() -> url[0] != null);
        return url[0];
    }

    /** GETs a page the way a WebView would, with the cookie header given; returns the HTTP status. */
    public static int fetch(String url, String cookie) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (cookie != null) connection.setRequestProperty("Cookie", cookie);
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    /** The title a screen's TitleBar shows. */
    public static String title(Activity activity) {
        return ((TextView) ((ViewGroup) activity.findViewById(R.id.titleBar)).getChildAt(0)).getText().toString();
    }

    public static String sessionCookie() {
        return CookieStore.getInstance().getCookieHeader();
    }
}
