/*
 * Builds an explicit Intent to a given activity class with chained flag and extra setters, then
 * launches it once. Each create replaces a shared static instance, so one builder should be used
 * to completion before the next create. start and startForResult clear the context and intent, so
 * a second start on the same builder does nothing.
 */
package com.fendebex.foreignexchange.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.lang.ref.WeakReference;

public class IntentBuilder {

    private Intent intent;
    private Context context;
    private static IntentBuilder instance;

    private IntentBuilder() {
    }

    public static IntentBuilder create(Context context, Class<?> cls) {
        instance = new IntentBuilder();
        instance.intent = new Intent();
        // The WeakReference is read back at once, so the field holds the context directly.
        instance.context = new WeakReference<Context>(context).get();
        instance.intent.setClass(instance.context, cls);
        return instance;
    }

    public IntentBuilder addFlags(int flag) {
        intent.addFlags(flag);
        return this;
    }

    public IntentBuilder putParcelableExtra(String name, Parcelable value) {
        intent.putExtra(name, value);
        return this;
    }

    public IntentBuilder putStringExtra(String name, String value) {
        intent.putExtra(name, value);
        return this;
    }

    public IntentBuilder putBooleanExtra(String name, boolean value) {
        intent.putExtra(name, value);
        return this;
    }

    public void start() {
        if (context != null) {
            context.startActivity(intent);
            context = null;
            intent = null;
        }
    }

    /**
     * Needs an Activity context. With any other context nothing is launched and the builder is not
     * cleared.
     */
    public void startForResult(int requestCode) {
        if (context != null && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            context = null;
            intent = null;
        }
    }

}
