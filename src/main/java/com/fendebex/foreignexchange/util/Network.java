package com.fendebex.foreignexchange.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fendebex.foreignexchange.App;

/**
 * The device's network state, and receivers told when the connection changes.
 */
public class Network {

    /** Starts telling the receiver about connection changes (ConnectivityManager.CONNECTIVITY_ACTION). */
    public static void registerNetworkChangeReceiver(Context context, BroadcastReceiver receiver) {
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unregisterNetworkChangeReceiver(Context context, BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }

    /** True when the device has a connected network. */
    public static boolean isAvailable() {
        return connectionType(App.getAppContext()) > 0;
    }

    /** 0: not connected; 1: Wi-Fi; 2: any other connected network (mobile, ethernet...). */
    private static int connectionType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public abstract static class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                onConnectionChanged(connectionType(context));
            }
        }

        /**
         * @param type 0 when the device lost its connection; above 0 when it is connected (1 Wi-Fi,
         *             2 another network)
         */
        protected abstract void onConnectionChanged(int type);
    }
}
