package com.fendebex.foreignexchange;

import butterknife.internal.DebouncingOnClickListener;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.fendebex.foreignexchange.domain.trade.UserManager;
import com.fendebex.foreignexchange.netty.PositionManager;
import com.fendebex.foreignexchange.request.BaseRequest;
import com.fendebex.httplib.ApiRequest;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.Set;

import stub.api.ApiServer;
import stub.api.Broker;
import stub.api.Market;
import stub.quote.QuoteServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the stand-in broker API and quote server over one market, started once per test
 * class loader, with the app's base-URL setting pointed at them; and a clean app state per test
 * (Robolectric makes a new Application for each test, while the app's singletons are static).
 */
public final class StandIns {

    private static ApiServer api;
    private static QuoteServer quotes;
    private static Market market;

    private StandIns() {
    }

    /** Starts the stand-ins if needed, points the app at them and clears the app's saved state. */
    public static synchronized Broker start() throws Exception {
        if (api == null) {
            market = new Market(7);
            quotes = new QuoteServer(market).setIntervalMillis(200);
            quotes.start();
            api = new ApiServer(market).setQuoteServer(quotes.getHost(), quotes.getPort());
            api.start();
        }
        System.setProperty("forex.baseUrl", api.getBaseUrl());
        System.setProperty("forex.assetUrl", api.getBaseUrl());
        resetApp();
        return api.getBroker();
    }

    public static QuoteServer quotes() {
        return quotes;
    }

    /** The stand-ins' market; holding its lock holds the prices still (each price step takes it). */
    public static Market market() {
        return market;
    }

    /**
     * Drops the singletons that hold the previous test's Application, user and positions, and the
     * request queue: Volley holds back a request while one to the same URL awaits its delivery on
     * the main looper, which a test that ended before it never runs.
     */
    public static void resetApp() throws Exception {
        // ButterKnife's static debounce flag stays off when a test ends right after a click.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        clear(PreferenceStore.class, "instance");
        clear(UserManager.class, "instance");
        PositionManager.getInstance().reset();
        RequestQueue old = volley();
        if (old != null) {
            // A reply still on its way would reach the previous test's screens in this test.
            old.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            old.stop();
        }
        Field queue = ApiRequest.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        queue.set(null, null);
        Field pending = BaseRequest.class.getDeclaredField("pendingRequests");
        pending.setAccessible(true);
        ((Set<?>) pending.get(null)).clear();
    }

    /** The app's Volley queue (null before its first request). */
    public static RequestQueue volley() {
        try {
            Field queue = ApiRequest.class.getDeclaredField("requestQueue");
            queue.setAccessible(true);
            return (RequestQueue) queue.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Delivers Volley's replies (posted to the main looper) until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no reply in time", condition.getAsBoolean());
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
