/*
 * Shows short or long toasts from a string resource or plain text, always through the application
 * context, so no activity is needed.
 */
package com.fendebex.foreignexchange.util;

import android.widget.Toast;

import com.fendebex.foreignexchange.App;

public class ToastUtils {

    public static void showShort(int msgRes) {
        Toast.makeText(App.getAppContext(), msgRes, Toast.LENGTH_SHORT).show();
    }

    public static void showShortText(String message) {
        Toast.makeText(App.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(int msgRes) {
        Toast.makeText(App.getAppContext(), msgRes, Toast.LENGTH_LONG).show();
    }

    public static void showLongText(String message) {
        Toast.makeText(App.getAppContext(), message, Toast.LENGTH_LONG).show();
    }

}
