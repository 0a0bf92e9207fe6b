package com.fendebex.foreignexchange;

import com.fendebex.foreignexchange.domain.trade.UserManager;
import com.fendebex.foreignexchange.netty.PositionManager;

import java.lang.reflect.Field;

import stub.api.ApiServer;
import stub.api.Broker;
import stub.api.Market;
import stub.quote.QuoteServer;

/**
 * Test support: the stand-in broker API and quote server over one market, started once per test
 * class loader, with the app's base-URL setting pointed at them; and a clean app state per test
 * (Robolectric makes a new Application for each test, while the app's singletons are static).
 */
public final class StandIns {

    private static ApiServer api;
    private static QuoteServer quotes;

    private StandIns() {
    }

    /** Starts the stand-ins if needed, points the app at them and clears the app's saved state. */
    public static synchronized Broker start() throws Exception {
        if (api == null) {
            Market market = new Market(7);
            quotes = new QuoteServer(market).setIntervalMillis(200);
            quotes.start();
            api = new ApiServer(market).setQuoteServer(quotes.getHost(), quotes.getPort());
            api.start();
        }
        System.setProperty("forex.baseUrl", api.getBaseUrl());
        resetApp();
        return api.getBroker();
    }

    public static QuoteServer quotes() {
        return quotes;
    }

    /** Drops the singletons that hold the previous test's Application, user and positions. */
    public static void resetApp() throws Exception {
        clear(PreferenceStore.class, "instance");
        clear(UserManager.class, "instance");
        PositionManager.getInstance().reset();
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
