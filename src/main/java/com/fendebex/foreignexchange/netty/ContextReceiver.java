package com.fendebex.foreignexchange.netty;

import android.content.BroadcastReceiver;
import android.content.Context;

import java.lang.ref.SoftReference;

/**
 * This class is to unregister a receiver from a context.
 * <p>
 * we hold the context with soft reference, so that the activity will not
 * leak.
 */
public class ContextReceiver {

    private SoftReference<Context> context;
    private BroadcastReceiver receiver;

    private Context getContext() {
        Context ctx = context.get();
        if (ctx != null) {
            return ctx;
        }
        throw new IllegalStateException("Context should not destroyed");
    }

    public void unregister() {
        getContext().unregisterReceiver(receiver);
    }
}
