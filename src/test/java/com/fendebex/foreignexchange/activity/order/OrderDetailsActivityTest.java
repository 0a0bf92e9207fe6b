/*
 * Exercises the order details screen under Robolectric. setUp signs a new user in, places a
 * 0.2-lot order through OrderSupport, opens the orders tab and waits for the position row to show
 * a live quote. It then clicks that row and builds OrderDetailsActivity from the intent
 * MainActivity started for a result. Each test reads the screen's formatted text through shown()
 * and checks it against the server's getOrderInfo.do answer from serverOrder(), or against
 * profit/loss figures derived from the screen. The showId returned by the order links the placed
 * order, the details screen and every server lookup, and tearDown stops the user after each test.
 */
package com.fendebex.foreignexchange.activity.order;

import static com.fendebex.foreignexchange.fragment.order.OrderSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fendebex.chart.KlineView;
import com.fendebex.chart.TrendView;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.MainActivity;
import com.fendebex.foreignexchange.activity.TradeDetailActivity;
import com.fendebex.foreignexchange.fragment.order.HoldingOrderFragment;
import com.fendebex.foreignexchange.fragment.order.OrderSupport;
import com.fendebex.foreignexchange.util.DecimalUtils;
import com.fendebex.foreignexchange.view.ChartSelector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The details of a 0.2-lot EUR/USD sell, opened from the positions list. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {

    /**
     * Shared by setUp and the tests: opened is kept so closingReturnsToAReloadedList can hand
     * MainActivity a result for the same intent, and showId is the order number user.buy returned.
     */
    private OrderSupport user;
    private MainActivity main;
    private HoldingOrderFragment positions;
    private Intent opened;
    private OrderDetailsActivity details;
    private String showId;

    @Before
    public void setUp() throws Exception {
        user = OrderSupport.newUser(10000).signIn();
        showId = user.buy(1, 0, 0.2);
        main = user.openOrders(0);
        positions = page(main, 0);
        // A row alone is not enough: the wait also needs the row's current price to move off
        // "0.00000", so a quote has arrived before the row is clicked.
        until("the position with a quote", () -> rows(positions) == 1 && !row(positions, R.id.currentPrice).equals("0.00000"));
        clickInFirstRow(positions, R.id.row_holding_order);
        // peek leaves the started intent queued while polling; the next line's
        // getNextStartedActivityForResult then takes it.
        until("the details", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
        opened = shadowOf(main).getNextStartedActivityForResult().intent;
        // Robolectric records activities that main starts but does not launch them, so the details
        // screen is built here from the captured intent.
        details = user.open(OrderDetailsActivity.class, opened);
    }

    @After
    public void tearDown() throws Exception {
        user.stop();
    }

    /**
     * Looks the id up from the details window's decor view, so assertions compare the exact
     * formatted strings the user sees.
     */
    private String shown(int id) {
        return text(details.getWindow().getDecorView(), id);
    }

    /**
     * Asks the server for the order by showId and returns one numeric field of the JSON object,
     * such as realAvgPrice or stopLossPrice.
     */
    private double serverOrder(String field) {
        return user.call("/order/forexOrder/getOrderInfo.do", "showId", showId).getAsJsonObject().get(field).getAsDouble();
    }

    @Test
    public void orderInfoAndLiveProfitLoss() throws Exception {
        assertEquals("EUR/USD", shown(R.id.varietyName));
        assertEquals("0.2 lots", shown(R.id.handsNum));
        // The open price is shown with five decimals and no grouping, so the server's realAvgPrice
        // is formatted the same way before the compare.
        assertEquals(DecimalUtils.formatWithoutGrouping(serverOrder("realAvgPrice"), 5), shown(R.id.openPositionPrice));
        assertEquals(showId, shown(R.id.orderNumber));
        // A fresh order has no stop-loss, so the screen shows a dash.
        assertEquals("-", shown(R.id.stopLossPrice));
        // each quote: points = (open − ask) × 10⁴, money = points × 0.2 lots × $10 a point
        String first = shown(R.id.profitLossPoint);
        // Passes only once the points text differs from the first reading and the money text
        // matches it. Example: points "-12 …" gives -12 × 0.2 × 10 = -24, so the money text must
        // be "$" plus formatPlain(-24.0).
        until("a new quote's P/L", () -> {
            String points = shown(R.id.profitLossPoint);
            // The number is the text before the first space of the points label.
            double money = Double.parseDouble(points.substring(0, points.indexOf(' '))) * 0.2 * 10;
            return !points.equals(first) && shown(R.id.profitLoss).equals("$" + DecimalUtils.formatPlain(money));
        });
    }

    /**
     * Opens the chart-type selector's popup, clicks the item at index, then idles the main looper
     * so the chart switch runs before the caller asserts; getChildAt(index) needs that item laid
     * out in the popup list.
     */
    private static void choose(Activity screen, int index) {
        screen.findViewById(R.id.chartTypeSelector).performClick();
        // The selector lists its choices in a popup window; the application shadow gives the
        // latest one, whose content holds a ListView with android.R.id.list.
        ListView list = (ListView) shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView().findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(index), index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void trendChartThenCandles() throws Exception {
        TrendView trend = (TrendView) details.findViewById(R.id.trendView);
        KlineView candles = (KlineView) details.findViewById(R.id.klineView);
        // The trend chart is the default view and its data arrives asynchronously, so the test
        // waits for a non-empty list before checking its visibility.
        until("the trend", () -> trend.getDataList() != null && !trend.getDataList().isEmpty());
        assertEquals(View.VISIBLE, trend.getVisibility());
        choose(details, 3);   // 15 minutes
        // Choosing a candle period hides the trend view and shows the candle view in its place.
        assertEquals(View.GONE, trend.getVisibility());
        assertEquals(View.VISIBLE, candles.getVisibility());
        // four hours of minute prices make 16 or 17 quarter-hour candles
        until("the candles", () -> candles.getDataList() != null && candles.getDataList().size() >= 16);
    }

    @Test
    public void fullScreenChartAndBack() throws Exception {
        // The full-screen button is found by behaviour rather than by id: every visible child of
        // the trend view with a click listener is clicked.
        ViewGroup trend = (ViewGroup) details.findViewById(R.id.trendView);
        for (int i = 0; i < trend.getChildCount(); i++) {   // the chart's full-screen button
            if (trend.getChildAt(i).getVisibility() == View.VISIBLE && trend.getChildAt(i).hasOnClickListeners()) {
                trend.getChildAt(i).performClick();
            }
        }
        // The click starts TradeDetailActivity for a result; this intent is used both to build
        // that screen and to route its result back.
        Intent full = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(TradeDetailActivity.class.getName(), full.getComponent().getClassName());
        TradeDetailActivity wide = user.open(TradeDetailActivity.class, full);
        // The period picked on the wide chart must carry back to the details screen through the
        // result.
        choose(wide, 5);   // one hour
        wide.onBackPressed();
        // Results are not passed between separately built activities, so the wide screen's result
        // code and intent are fed to the details screen by hand under the same intent.
        shadowOf(details).receiveResult(full, shadowOf(wide).getResultCode(), shadowOf(wide).getResultIntent());
        // The details selector now holds index 5 and shows the candle view, so the result carried
        // the wide screen's choice.
        assertEquals(5, ((ChartSelector) details.findViewById(R.id.chartTypeSelector)).getSelectedIndex());
        KlineView candles = (KlineView) details.findViewById(R.id.klineView);
        assertEquals(View.VISIBLE, candles.getVisibility());
        // Four hours of minute prices give at least 4 hourly candles.
        until("the hourly candles", () -> candles.getDataList() != null && candles.getDataList().size() >= 4);
    }

    @Test
    public void stopsSetHereShowOnTheScreen() throws Exception {
        // The button opens the stops dialog; idling lets the fragment transaction run so
        // stopsDialog can find its view.
        details.findViewById(R.id.setStopProfitStopLossButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = stopsDialog(details.getSupportFragmentManager());
        // a sell: stop-loss ≥ ask + 50 steps, take-profit ≤ ask − 100 steps
        double loss = limit(dialog, R.id.stopLoss) + 0.001;
        // Both prices start from the dialog's limits and move 0.001 inside them, so the dialog
        // accepts them. Example: a stop-loss limit of 1.10500 gives 1.10600, and a take-profit
        // limit of 1.09500 gives 1.09400.
        double win = limit(dialog, R.id.stopWin) - 0.001;
        type(dialog, R.id.stopLossPrice, loss);
        type(dialog, R.id.stopWinPrice, win);
        dialog.findViewById(R.id.confirm).performClick();
        // The screen changes only after the server call returns, so the test waits on the
        // stop-loss text before reading the take-profit.
        until("the stops", () -> shown(R.id.stopLossPrice).equals(DecimalUtils.formatWithoutGrouping(loss, 5)));
        assertEquals(DecimalUtils.formatWithoutGrouping(win, 5), shown(R.id.stopProfitPrice));
        // The server stores the typed prices to within 1e-9.
        assertEquals(loss, serverOrder("stopLossPrice"), 1e-9);
        assertEquals(win, serverOrder("stopWinPrice"), 1e-9);
    }

    @Test
    public void closingReturnsToAReloadedList() throws Exception {
        // Closing sends the order to the server and shows a note dialog whose title is checked.
        details.findViewById(R.id.closePositionButton).performClick();
        until("the success note", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Position closed", dialogText(R.id.title));
        // The server confirms that no open positions remain for the user.
        assertEquals(0, user.call("/order/forexOrder/getVarietyPositionOrders.do").getAsJsonArray().size());
        ShadowDialog.getLatestDialog().dismiss();   // as it does itself after 2 s
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the note finishes the details screen with RESULT_OK.
        assertTrue(details.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        // The result reaches MainActivity by hand under the original intent; on RESULT_OK the
        // positions list reloads and ends with no rows.
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, null);
        until("the list reloaded", () -> rows(positions) == 0);
    }
}
