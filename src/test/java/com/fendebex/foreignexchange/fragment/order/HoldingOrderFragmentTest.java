/*
 * Drives the Orders tab's positions page end to end. Each test signs a fresh user in with a
 * balance of 10000, buys 0.1 lot of variety 1, opens the main screen on the first Orders sub-tab
 * and waits until the position's row shows a real quote. The tests then read the row and the
 * account summary, click the row's buttons, and check what they did against the broker's own
 * records through getOrderInfo and the settled-order list. Every wait goes through
 * OrderSupport.until, which idles the main looper between checks. tearDown stops the user, which
 * closes the opened screens and the quote service before the next test.
 */
package com.fendebex.foreignexchange.fragment.order;

import static com.fendebex.foreignexchange.fragment.order.OrderSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.MainActivity;
import com.fendebex.foreignexchange.activity.order.OrderDetailsActivity;
import com.fendebex.foreignexchange.domain.order.HoldingOrder;
import com.fendebex.foreignexchange.domain.order.OrderDetails;
import com.fendebex.foreignexchange.netty.PositionManager;
import com.fendebex.foreignexchange.util.DecimalUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The positions page of the Orders tab, on a 0.1-lot EUR/USD buy. */
@RunWith(RobolectricTestRunner.class)
public class HoldingOrderFragmentTest {

    /**
     * Holds the broker, the user's phone and every screen it opened, so stop() in tearDown can
     * close them all.
     */
    private OrderSupport user;
    private MainActivity main;
    private HoldingOrderFragment page;
    /**
     * The bought position's id: the largest showId in the position list read right after the order
     * was submitted.
     */
    private String showId;

    @Before
    public void setUp() throws Exception {
        user = OrderSupport.newUser(10000).signIn();
        showId = user.buy(1, 1, 0.1);
        main = user.openOrders(0);
        // Page 0 of the Orders tab is the positions page.
        page = page(main, 0);
        // A current price other than "0.00000" proves a quote has reached the row; without this
        // wait the P/L checks would start from a zero price.
        until("the position with a quote", () -> rows(page) == 1 && !row(page, R.id.currentPrice).equals("0.00000"));
    }

    @After
    public void tearDown() throws Exception {
        user.stop();
    }

    private static String money(double value) {
        return "$" + DecimalUtils.formatPlain(value);
    }

    /**
     * Reads the position as the broker stores it, so the assertions compare the screen with the
     * server rather than with the app's own copy.
     */
    private JsonObject serverOrder() {
        return user.call("/order/forexOrder/getOrderInfo.do", "showId", showId).getAsJsonObject();
    }

    @Test
    public void rowAndAccountSummaryFollowTheQuotes() throws Exception {
        String first = row(page, R.id.currentPrice);
        double open = serverOrder().get("realAvgPrice").getAsDouble();
        assertEquals(DecimalUtils.formatWithoutGrouping(open, 5), row(page, R.id.openPositionPrice));
        View view = page.getView();
        // The used margin only counts once it starts with a non-zero digit after the "$", which
        // shows the account figures have arrived.
        until("the account", () -> text(view, R.id.usedMargin).matches("\\$[1-9].*"));
        double margin = Double.parseDouble(text(view, R.id.usedMargin).substring(1));
        assertEquals(110, margin, 1);   // 0.1 lots × 100 000 EUR at about 1.10, at 1:100
        // a later bid: P/L = (bid − open) × 100 000 × 0.1, and the summary adds it to the balance
        until("a new price with its P/L and summary", () -> {
            // Rounds to cents: ×1000000 is ×100000×0.1×100, then /100.0. For example, a bid of
            // 1.10123 on an open price of 1.10100 gives 0.00023×1000000 = 230, which becomes 2.30.
            double pl = Math.round((Double.parseDouble(row(page, R.id.currentPrice)) - open) * 1000000) / 100.0;
            // Requiring a price different from the first one makes the check apply to a later
            // quote, and all four figures must agree with that same price.
            return !row(page, R.id.currentPrice).equals(first) && row(page, R.id.profitLoss).equals(money(pl))
                    && text(view, R.id.totalProfitLoss).equals(money(pl))
                    && text(view, R.id.netWorth).equals(money(10000 + pl))
                    && text(view, R.id.availableMargin).equals(money(10000 + pl - margin));
        });
    }

    @Test
    public void closingThePositionSettlesIt() throws Exception {
        clickInFirstRow(page, R.id.closePositionButton);
        // Zero rows shows that the list was fetched again after the close.
        until("the list reloaded", () -> rows(page) == 0);
        // The first entry on page 1 of the settled orders must be the position that was just
        // closed.
        assertEquals(showId, user.call("/order/forexOrder/getVarietySettleOrders.do", "pageNo", "1", "pageSize", "15")
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("showId").getAsString());
        assertEquals("Position closed", dialogText(R.id.title));
    }

    @Test
    public void stopsWithinTheirRangeAreSetAndOneOutOfRangeIsRefused() throws Exception {
        clickInFirstRow(page, R.id.stopProfitStopLossButton);
        View dialog = stopsDialog(page.getChildFragmentManager());
        // the ranges count from the bid: stop-loss ≤ bid − 50 steps, take-profit ≥ bid + 100 steps
        assertEquals(0.015, limit(dialog, R.id.stopWin) - limit(dialog, R.id.stopLoss), 0.0005);
        // A price 0.004 above the stop-loss bound is on the wrong side of it, so the hint flags
        // it.
        type(dialog, R.id.stopLossPrice, limit(dialog, R.id.stopLoss) + 0.004);
        assertEquals("Out of range", text(dialog, R.id.stopLossHint));
        // Confirming an out-of-range price must lead to a refusal dialog and leave the server's
        // stop-loss at 0, meaning none is set.
        dialog.findViewById(R.id.confirm).performClick();
        until("the refusal", () -> ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        assertTrue(dialogText(R.id.message).startsWith("Stop-loss must be"));
        assertEquals(0, serverOrder().get("stopLossPrice").getAsDouble(), 0);
        // Dismissing the refusal dialog lets the next getLatestDialog lookups see the dialogs that
        // come after it.
        ShadowDialog.getLatestDialog().dismiss();

        clickInFirstRow(page, R.id.stopProfitStopLossButton);
        // The dialog is opened again and its bounds are read again, because the bid may have moved
        // since the first read.
        View again = stopsDialog(page.getChildFragmentManager());
        // Each price is placed 0.001 inside its own bound.
        double loss = limit(again, R.id.stopLoss) - 0.001;
        double win = limit(again, R.id.stopWin) + 0.001;
        type(again, R.id.stopLossPrice, loss);
        type(again, R.id.stopWinPrice, win);
        // An empty hint means the typed price is in range.
        assertEquals("", text(again, R.id.stopLossHint));
        again.findViewById(R.id.confirm).performClick();
        until("the stops saved", () -> Math.abs(serverOrder().get("stopWinPrice").getAsDouble() - win) < 1e-9);
        assertEquals(loss, serverOrder().get("stopLossPrice").getAsDouble(), 1e-9);
        // idle() runs only tasks due now; idleFor advances the paused clock so delayed work can
        // run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));   // the list's next refresh
        until("the row's stops", () -> row(page, R.id.stopLossPrice).equals(DecimalUtils.formatWithoutGrouping(loss, 5)));
        assertEquals(DecimalUtils.formatWithoutGrouping(win, 5), row(page, R.id.stopProfitPrice));
    }

    @Test
    public void aRowOpensThePositionsDetails() throws Exception {
        clickInFirstRow(page, R.id.row_holding_order);
        // Peeking leaves the started intent in place, so the until loop can poll without consuming
        // it.
        until("the details screen", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(OrderDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(showId, ((HoldingOrder) intent.getParcelableExtra("payload")).getShowId());
        assertEquals(showId, ((OrderDetails) intent.getParcelableExtra("payload1")).getShowId());
        assertTrue(intent.hasExtra("payload2"));
    }

    @Test
    public void aRowReboundToAPositionWithNoQuoteKeepsNoActionOfThePositionBefore() throws Exception {
        // a position in a product with no quote yet (the stand-in quotes no AUD/USD) comes first,
        // in the row that showed the EUR/USD buy
        HoldingOrder held = PositionManager.getInstance().getPositions().get(0);
        // The Gson round trip gives a separate copy, so changing its varietyType leaves the held
        // position untouched.
        HoldingOrder unquoted = new Gson().fromJson(new Gson().toJson(held), HoldingOrder.class);
        unquoted.setVarietyType("AUDUSD");
        // The view is captured before the positions change, to check afterwards whether it is
        // reused.
        View row = list(page).getChildAt(0);
        PositionManager.getInstance().setPositions(new ArrayList<>(Arrays.asList(unquoted, held)));
        until("the row rebound", () -> rows(page) == 2 && row(page, R.id.currentPrice).equals("0.00000"));
        // The ListView must rebind the same view to the unquoted position rather than create a new
        // one.
        assertSame(row, list(page).getChildAt(0));
        for (int id : new int[] {R.id.closePositionButton, R.id.stopProfitStopLossButton, R.id.row_holding_order}) {
            // performClick returns false when no click listener runs, so none of the EUR/USD
            // position's actions remain on the row.
            assertFalse(row.findViewById(id).performClick());
        }
    }
}
