package com.fendebex.foreignexchange.domain.trade;

/**
 * The trading server's clock, which the chart screens use to find the current trading session.
 * Nothing in the app reads the server's time yet (ForexApi.getSystemTime is never sent and
 * PreferenceStore's server_time is never written), so it runs on the device's clock.
 */
public class ServerClock {
    private static ServerClock instance;

    private ServerClock() {
    }

    public static synchronized ServerClock getInstance() {
        if (instance == null) {
            instance = new ServerClock();
        }
        return instance;
    }

    /** The server's current time in epoch milliseconds. */
    public long getServerTime() {
        return System.currentTimeMillis();
    }
}
