/*
 * Checks PositionManager's profit/loss and account figures by feeding it orders built from JSON
 * and quotes parsed by QuoteHandler, with no network involved. The manager is a shared singleton,
 * so tearDown removes the listener and resets the manager to keep the tests apart. The listener
 * keeps only the latest UserPosition it receives. Quotes carry a point value of 10000 and orders
 * carry 10 money per point, so one 0.0001 move on one lot is worth 10.
 */
package com.fendebex.foreignexchange.netty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fendebex.foreignexchange.domain.account.AccountFinanceInfo;
import com.fendebex.foreignexchange.domain.order.HoldingOrder;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PositionManagerTest {

    private final Gson gson = new Gson();
    private final PositionManager manager = PositionManager.getInstance();
    /**
     * A one-slot array, so the anonymous listener can store into it.
     */
    private final UserPosition[] latest = new UserPosition[1];
    private final PositionManager.PositionListener listener = new PositionManager.PositionListener() {
        @Override
        public void onPositionChanged(UserPosition position) {
            latest[0] = position;
        }
    };

    @After
    public void tearDown() {
        manager.removeListener(listener);
        manager.reset();
    }

    private HoldingOrder order(String showId, String symbol, int direction, double hands, double avg) {
        return gson.fromJson("{\"showId\":\"" + showId + "\",\"varietyType\":\"" + symbol + "\",\"direction\":"
                + direction + ",\"handsNum\":" + hands + ",\"realAvgPrice\":" + avg + ",\"eachPointMoney\":10}",
                HoldingOrder.class);
    }

    /**
     * Wraps a quote in the code-100 message the server sends and parses it with QuoteHandler,
     * giving onUpdate the same input it gets in use.
     */
    private void quote(String symbol, double bid, double ask) {
        manager.onUpdate(new QuoteHandler().parse("{\"code\":100,\"msg\":\"\",\"data\":{\"symbol\":\"" + symbol
                + "\",\"bidPrice\":" + bid + ",\"askPrice\":" + ask + ",\"lastPrice\":" + bid
                + ",\"pointValue\":10000,\"exchangeRate\":1,\"marginRate\":1}}"));
    }

    @Test
    public void longAndShortProfitLossAndAccountFigures() {
        HoldingOrder buy = order("1", "EURUSD", 1, 1, 1.10000);
        HoldingOrder sell = order("2", "EURUSD", 2, 2, 1.10200);
        manager.setPositions(new ArrayList<>(Arrays.asList(buy, sell)));
        manager.setAccountFinanceInfo(gson.fromJson(
                "{\"account\":\"A1\",\"margin\":200,\"usable\":10000,\"totalProfit\":5}", AccountFinanceInfo.class));
        manager.addListener(listener);

        quote("EURUSD", 1.10100, 1.10120);
        // Runs the main-looper work before latest is read.
        shadowOf(Looper.getMainLooper()).idle();

        // long: (bid − average) × points × lots × money per point; short: (average − ask) × …
        assertEquals(100.00, buy.getProfitLoss(), 1e-9);   // 0.00100 × 10000 × 1 × 10
        assertEquals(160.00, sell.getProfitLoss(), 1e-9);  // 0.00080 × 10000 × 2 × 10
        UserPosition position = latest[0];
        // The sum of the long's 100 and the short's 160.
        assertEquals(260.00, position.getTotalProfitLoss(), 1e-9);
        assertEquals(200, position.getUsedMargin(), 1e-9);
        assertEquals(10000, position.getBalance(), 1e-9);
        assertEquals(10260, position.getNetWorth(), 1e-9);       // balance + floating P/L
        assertEquals(10060, position.getAvailableMargin(), 1e-9); // net worth − used margin
        // Comes from the account's totalProfit of 5, not from the quote.
        assertEquals(5, position.getKeyEarning(), 1e-9);

        // a falling price turns the long into a loss
        quote("EURUSD", 1.09950, 1.09970);
        // (1.09950 − 1.10000) × 10000 × 1 × 10 = −50; the order's own P/L is updated without
        // idling the looper.
        assertEquals(-50.00, buy.getProfitLoss(), 1e-9);
    }

    @Test
    public void aPositionWithoutAQuoteYetDoesNotStopTheOthers() {
        // The quote arrives before the positions are set, so the quote already cached for GBPUSD
        // must be applied when setPositions is called.
        quote("GBPUSD", 1.27100, 1.27130);
        HoldingOrder unquoted = order("3", "AUDCAD", 1, 1, 0.90000);
        HoldingOrder quoted = order("4", "GBPUSD", 1, 1, 1.27000);
        manager.setPositions(new ArrayList<>(Arrays.asList(unquoted, quoted)));

        // AUDCAD has no quote, so its P/L stays 0, while the GBPUSD position still gets (1.27100 −
        // 1.27000) × 10000 × 1 × 10 = 100.
        assertEquals(0, unquoted.getProfitLoss(), 0);
        assertEquals(100.00, quoted.getProfitLoss(), 1e-9);
    }
}
