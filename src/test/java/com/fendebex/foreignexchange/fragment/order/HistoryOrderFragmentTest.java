/*
 * Tests settled orders in the Orders tab's history page, the detail screen and
 * HistoryOrderActivity. settle opens and closes positions through user.call and appends each
 * showId to settled, so the newest is last, while the lists show newest first, 15 rows per page.
 * pull scrolls the list to one end, feeds a drag to the frame to refresh or load more, then idles
 * the looper. To check that a failed page is asked for again, the tests cut the network by
 * pointing forex.baseUrl at a port that does not answer.
 */
package com.fendebex.foreignexchange.fragment.order;

import static com.fendebex.foreignexchange.fragment.order.OrderSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.fendebex.foreignexchange.HisToryOrderDetailActivity;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.StandIns;
import com.fendebex.foreignexchange.Ui;
import com.fendebex.foreignexchange.activity.MainActivity;
import com.fendebex.foreignexchange.activity.mine.HistoryOrderActivity;
import com.fendebex.foreignexchange.domain.order.HistoryOrderModel;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** Settled orders: the Orders tab's history page, a settled order's detail and the old history screen. */
@RunWith(RobolectricTestRunner.class)
public class HistoryOrderFragmentTest {

    private OrderSupport user;
    /** showIds of the orders settled so far, oldest first. */
    private final List<String> settled = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        user = OrderSupport.newUser(100000).signIn();
    }

    @After
    public void tearDown() throws Exception {
        user.stop();
    }

    /** Opens and closes count EUR/USD positions through the stand-in's order path. */
    private void settle(int count) {
        for (int i = 0; i < count; i++) {
            // i % 2 alternates the second argument; with settle(2), the newer order gets 1, which
            // the detail test reads as a buy.
            String showId = user.buy(1, i % 2, 0.1);
            // Closing the whole 0.1 lots settles the position.
            user.call("/order/forexOrder/unwind.do", "showId", showId, "handsNum", "0.1");
            settled.add(showId);
        }
    }

    private static List<String> shownIds(ListView list) {
        List<String> ids = new ArrayList<>();
        // Reads the adapter, not the child views, so rows scrolled off screen are counted too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((HistoryOrderModel.DataBean) list.getAdapter().getItem(i)).getShowId());
        }
        return ids;
    }

    /** Scrolls the list to its end (dy < 0) or top and drags a finger by dy pixels over the frame. */
    private static void pull(HistoryOrderFragment page, float dy) throws Exception {
        // Scrolling to the matching end first lets the frame take the drag as a pull at that edge.
        list(page).setSelection(dy < 0 ? rows(page) - 1 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        View frame = page.getView().findViewById(R.id.rotate_header_list_view_frame);
        long now = SystemClock.uptimeMillis();
        // A pull down starts 10 px from the top and a pull up 10 px from the bottom, so the full
        // drag stays inside the frame.
        float y = dy > 0 ? 10 : frame.getHeight() - 10;
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, y, 0));
        // Ten moves of dy / 10 each, 10 ms apart: for dy = −300, each move goes 30 px up.
        for (int step = 1; step <= 10; step++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * step, MotionEvent.ACTION_MOVE, 100, y + dy * step / 10, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, 100, y + dy, 0));
        for (int i = 0; i < 40; i++) {   // time for the page it asked for, if any
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the frame settles back
    }

    @Test
    public void pagesLoadOnPullsWithoutDuplicates() throws Exception {
        settle(17);
        HistoryOrderFragment page = page(user.openOrders(2), 2);
        ListView list = list(page);
        // 17 orders are settled and the first page holds 15 of them.
        until("the first page", () -> rows(page) == 15);
        // settled.get(16) is the 17th order settled and so the newest.
        assertEquals(settled.get(16), shownIds(list).get(0));

        // one more settles meanwhile: page 2 now starts with the last row shown, which is not repeated
        settle(1);
        pull(page, -300);
        // With 18 orders settled, page 2 holds 3 rows and the first of them is already shown, so
        // 15 + 3 − 1 = 17.
        until("page 2", () -> rows(page) == 17);
        // 17 distinct showIds among 17 rows means none is repeated.
        assertEquals(17, new HashSet<>(shownIds(list)).size());
        // page 2 was short, so a pull up asks for no page 3, though one exists by now
        settle(15);
        pull(page, -300);
        // The count stays at 17 even though 15 more orders have settled.
        assertEquals(17, rows(page));

        // a pull down starts again from page 1, now headed by the newest
        pull(page, 400);
        // 33 orders are settled by now, so settled.get(32) is the newest.
        until("page 1 again", () -> rows(page) == 15 && shownIds(list).get(0).equals(settled.get(32)));
        pull(page, -300);
        // This time page 2 is full, and 15 + 15 = 30 rows with no overlap.
        until("pages 1 and 2", () -> rows(page) == 30);
        assertEquals(30, new HashSet<>(shownIds(list)).size());
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        settle(17);
        HistoryOrderFragment page = page(user.openOrders(2), 2);
        until("the first page", () -> rows(page) == 15);
        String api = System.getProperty("forex.baseUrl");
        // Binding port 0 picks a free port, and closing the socket at the end of the block leaves
        // that port unanswered.
        try (ServerSocket gone = new ServerSocket(0)) {   // a port that no longer answers
            System.setProperty("forex.baseUrl", "http://127.0.0.1:" + gone.getLocalPort());
        }
        pull(page, -300);
        // The address is restored right after the pull, so only that load fails and the retry
        // reaches the server.
        System.setProperty("forex.baseUrl", api);
        until("the network error", () -> "Network error, please check your connection".equals(ShadowToast.getTextOfLatestToast()));
        pull(page, -300);
        // The retry asks for page 2 again, not page 3, so the count goes from 15 to 17.
        until("page 2", () -> rows(page) == 17);
    }

    @Test
    public void aSettledOrderOpensItsDetail() throws Exception {
        settle(2);
        // The server's record of the newer order gives the expected profit and close price.
        JsonObject order = user.call("/order/forexOrder/getOrderInfo.do", "showId", settled.get(1)).getAsJsonObject();
        MainActivity main = user.openOrders(2);
        HistoryOrderFragment page = page(main, 2);
        until("the list", () -> rows(page) == 2);
        // Row 0 is the newest order, settled.get(1).
        list(page).performItemClick(list(page).getChildAt(0), 0, 0);
        until("the detail", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HisToryOrderDetailActivity.class.getName(), intent.getComponent().getClassName());

        View detail = user.open(HisToryOrderDetailActivity.class, intent).getWindow().getDecorView();
        assertEquals("EUR/USD", text(detail, R.id.varietyName));
        assertEquals("买涨", text(detail, R.id.tradeType));   // the newer order was a buy
        // Profit is shown as dollars to two decimals and the close price to five decimals, as
        // these formats expect.
        assertEquals(String.format("$%.2f", order.get("winOrLoss").getAsDouble()), text(detail, R.id.profitLoss));
        assertEquals(String.format("%.5f", order.get("unwindAvgPrice").getAsDouble()), text(detail, R.id.closePositionPrice));
        assertEquals(settled.get(1), text(detail, R.id.orderNumber));
    }

    @Test
    public void theOldHistoryScreenStillListsSettledOrders() throws Exception {
        settle(3);
        HistoryOrderActivity screen = user.open(HistoryOrderActivity.class, null);
        ListView list = (ListView) screen.findViewById(R.id.listView);
        until("the list", () -> list.getAdapter().getCount() == 3);
        assertEquals(settled.get(2), shownIds(list).get(0));
        // The newest order's lot size, the 0.1 that settle used.
        assertEquals("0.1 lots", text(list.getChildAt(0), R.id.orderHandNum));
    }

    @Test
    public void theOldHistoryScreenLoadsMoreAndAsksAgainForAPageThatFailed() throws Exception {
        settle(31);
        HistoryOrderActivity screen;
        // The lock is released only after Ui.advance(50) has run the first frame.
        synchronized (StandIns.volley().getCache()) {   // the first page comes after the first frame, as on a device
            screen = user.open(HistoryOrderActivity.class, null);
            Ui.advance(50);
        }
        ListView list = (ListView) screen.findViewById(R.id.listView);
        // The list's adapter becomes a HeaderViewListAdapter once page 1 arrives with its footer.
        until("page 1 and its footer", () -> list.getAdapter() instanceof HeaderViewListAdapter);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        // Position 15 comes just after the first page's 15 rows, which is where the footer sits.
        View more = rows.getView(15, null, list);   // the "load more" footer
        more.performClick();
        until("page 2", () -> rows.getWrappedAdapter().getCount() == 30);
        String api = System.getProperty("forex.baseUrl");
        // Port 1 refuses connections, so the page this click asks for fails.
        System.setProperty("forex.baseUrl", "http://127.0.0.1:1");   // the network is down
        try {
            more.performClick();
            until("the error", () -> ShadowToast.shownToastCount() > 0);
        } finally {
            System.setProperty("forex.baseUrl", api);
        }
        more.performClick();
        // The last of the 31 orders is a single row on page 3, and reaching 31 shows the failed
        // page was asked for again, not skipped.
        until("page 3", () -> rows.getWrappedAdapter().getCount() == 31);
        // Position 30 holds the oldest order, settled.get(0), because the list runs newest first.
        assertEquals(settled.get(0), ((HistoryOrderModel.DataBean) rows.getItem(30)).getShowId());
    }
}
