/*
 * Exercises the pending-orders page. setUp places one EUR/USD buy order at 1.05, opens the Orders
 * tab on page 1 and waits until that row shows a live price. The tests then compare rows with the
 * server's own record, read back through user.call on the pending-orders endpoint. They cover the
 * price refresh, confirming a cancel, stops ranged from the order price, and a row rebound to an
 * order that has no quote.
 */
package com.fendebex.foreignexchange.fragment.order;

import static com.fendebex.foreignexchange.fragment.order.OrderSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.domain.order.EntrustOrder;
import com.fendebex.foreignexchange.netty.PositionManager;
import com.fendebex.foreignexchange.util.DecimalUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The pending-orders page of the Orders tab, on a EUR/USD buy order at 1.05. */
@RunWith(RobolectricTestRunner.class)
public class EntrustOrderFragmentTest {

    private OrderSupport user;
    private EntrustOrderFragment page;
    /**
     * showId of the order placed in setUp.
     */
    private String showId;

    @Before
    public void setUp() throws Exception {
        user = OrderSupport.newUser(10000).signIn();
        showId = user.entrust(1, 1, 0.2, 1.05);
        page = page(user.openOrders(1), 1);
        // A row shows 0.00000 until a quote for its product arrives, so waiting past it ensures a
        // live price is present.
        until("the order with a price", () -> rows(page) == 1 && !row(page, R.id.currentPrice).equals("0.00000"));
    }

    @After
    public void tearDown() throws Exception {
        user.stop();
    }

    private JsonArray pending() {
        // The reply groups orders by product; serverStop reads the first order of the first group,
        // which is the only order in these tests.
        return user.call("/order/forexOrder/getVarietyPutOrders.do").getAsJsonArray();
    }

    private double serverStop(String name) {
        return pending().get(0).getAsJsonObject().getAsJsonArray("orders").get(0).getAsJsonObject().get(name).getAsDouble();
    }

    @Test
    public void theListShowsTheLivePriceAndRefreshesWhileShown() throws Exception {
        assertEquals("1.05000", row(page, R.id.entrustPrice));
        String first = row(page, R.id.currentPrice);
        // a buy order shows the ask, redrawn on each quote
        until("a new ask", () -> !row(page, R.id.currentPrice).equals(first) && row(page, R.id.currentPrice)
                .equals(DecimalUtils.formatWithoutGrouping(PositionManager.getInstance().getQuote("EURUSD").getAskPrice(), 5)));
        // an order placed elsewhere shows up on the next refresh
        user.entrust(2, 0, 0.1, 1.40);
        // Two seconds of main-looper time let the page's timed refresh run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        until("the second order", () -> rows(page) == 2);
    }

    @Test
    public void anOrderIsCancelledOnlyAfterConfirming() throws Exception {
        // Cancelling first asks for confirmation; the pending count below shows the server still
        // holds the order.
        clickInFirstRow(page, R.id.cancelOrderButton);
        assertEquals("Cancel this order?", dialogText(R.id.message));
        assertEquals(1, pending().size());
        // The latest dialog's button with id position confirms the cancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.position).performClick();
        until("the list reloaded", () -> rows(page) == 0);
        assertEquals(0, pending().size());
        assertEquals("Order cancelled", dialogText(R.id.title));
    }

    @Test
    public void stopsAreSetFromTheOrderPrice() throws Exception {
        clickInFirstRow(page, R.id.stopProfitStopLossButton);
        View dialog = stopsDialog(page.getChildFragmentManager());
        // the ranges count from the order's price: 1.05 − 50 steps and 1.05 + 100 steps
        assertEquals(1.045, limit(dialog, R.id.stopLoss), 1e-9);
        assertEquals(1.06, limit(dialog, R.id.stopWin), 1e-9);
        // 1.044 lies beyond the 1.045 loss limit and 1.061 beyond the 1.06 win limit, on the side
        // each stop is saved from.
        type(dialog, R.id.stopLossPrice, 1.044);
        type(dialog, R.id.stopWinPrice, 1.061);
        dialog.findViewById(R.id.confirm).performClick();
        until("the reply's dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        assertEquals("Stop loss and take profit saved", dialogText(R.id.message));
        // The saved stops are checked on the server, not only in the reply's message.
        assertEquals(1.044, serverStop("stopLossPrice"), 1e-9);
        assertEquals(1.061, serverStop("stopWinPrice"), 1e-9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The row shows the new stops to five decimals after the next refresh.
        until("the row's stops", () -> row(page, R.id.stopLossPrice).equals("1.04400"));
        assertEquals("1.06100", row(page, R.id.stopProfitPrice));
    }

    @Test
    public void aRowReboundToAnOrderWithNoQuoteOpensNoStopsOfTheOrderBefore() throws Exception {
        // an order in a product with no quote yet (the stand-in quotes no AUD/USD) comes first, in
        // the row that showed the EUR/USD order
        ListView list = list(page);
        EntrustOrder shown = (EntrustOrder) list.getAdapter().getItem(0);
        // The shown order is copied through Gson with only varietyType changed, so the new order
        // differs from it only in having no quote.
        JsonObject unquoted = new Gson().toJsonTree(shown).getAsJsonObject();
        unquoted.addProperty("varietyType", "AUDUSD");
        View row = list.getChildAt(0);
        // setOrders is private in the adapter, so it is called by reflection to replace the list
        // without a server round trip.
        Method setOrders = list.getAdapter().getClass().getDeclaredMethod("setOrders", List.class);
        setOrders.setAccessible(true);
        setOrders.invoke(list.getAdapter(), Arrays.asList(new Gson().fromJson(unquoted, EntrustOrder.class), shown));
        until("the row rebound", () -> rows(page) == 2 && row(page, R.id.currentPrice).equals("0.00000"));
        // The same view object is still at position 0, so the checks below are made on the
        // recycled row.
        assertSame(row, list.getChildAt(0));
        // performClick returns false when no click listener is set, so the rebound row must not
        // keep the EUR/USD order's stops action.
        assertFalse(row.findViewById(R.id.stopProfitStopLossButton).performClick());
    }
}
