package com.fendebex.foreignexchange;

import android.webkit.JavascriptInterface;

import com.fendebex.foreignexchange.activity.WebViewActivity;

/**
 * The JavaScript bridge that WebViewActivity adds to its WebView as window.AppJs. Pages call it
 * on the WebView's JavaScript thread, so each call is passed on to the activity's UI thread.
 */
public class AppJs {
    private final WebViewActivity activity;

    public AppJs(WebViewActivity activity) {
        this.activity = activity;
    }

    /** Saves an image (an http(s) URL or a "data:" URI) to the gallery, as a long-press does. */
    @JavascriptInterface
    public void saveImageFromUrl(final String url) {
        if (url == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.saveImageFromUrl(url);
            }
        });
    }
}
