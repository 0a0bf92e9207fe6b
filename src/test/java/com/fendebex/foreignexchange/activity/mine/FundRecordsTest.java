/*
 * Checks the fund-records list: paging 15 rows at a time by pulling up, refreshing from the first
 * page by pulling down, asking again for a page whose request failed, and opening a withdrawal's
 * detail as its status moves on. Records are booked on a fresh stub broker, and the newest record
 * is listed first. showRecords opens the list screen and keeps it and its ListView in fields.
 * pullUp fakes a finger drag on the pull-to-refresh frame.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.view.IconTextRow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import in.srain.cube.views.ptr.PtrFrameLayout;
import stub.api.Broker;

import static com.fendebex.foreignexchange.MoneyScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FundRecordsTest {

    private Broker broker;
    private DiscrepancyGoldActivity records;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        broker = start();
    }

    private void showRecords(int rows) throws Exception {
        records = open(DiscrepancyGoldActivity.class);
        list = (ListView) records.findViewById(R.id.gold_detail);
        // Waits for exactly this many rows.
        until(() -> count(list) == rows);
    }

    /** Scrolls to the end of the list, then a finger pulls it up by 200 dp. */
    private void pullUp() throws Exception {
        // The drag is made only after the last row is selected and the main looper has settled.
        list.setSelection(list.getCount() - 1);
        settle();
        View frame = records.findViewById(R.id.rotate_header_list_view_frame);
        float dp = frame.getResources().getDisplayMetrics().density;
        // Density turns dp into pixels: down at 300 dp, then move and up at 100 dp, an upward drag
        // of 200 dp, with event times of 0, 10 and 20 ms.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300 * dp, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 100 * dp, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 100 * dp, 0));
    }

    private static String sub(MoveOutGoldDetailActivity detail, int id) {
        return ((IconTextRow) detail.findViewById(id)).getSubText();
    }

    @Test
    public void pagesRefreshesAndLoadsMoreRecords() throws Exception {
        loginNew(broker, "13900011111", "Sun Li", "6222000011113333");
        // Amounts 1 to 30, then a final -50, which, as the newest record, is listed first.
        for (int i = 1; i <= 31; i++) broker.book("13900011111", i == 31 ? -50 : i);
        showRecords(15);
        assertEquals("出金已发起", rowText(list, 0, R.id.type));
        // Money is shown signed: -50 as $-50.00, deposits with a plus sign.
        assertEquals("$-50.00", rowText(list, 0, R.id.money));
        assertEquals("入金转账成功", rowText(list, 1, R.id.type));

        pullUp();
        // Each pull up loads the next page: 15, then 30, then the short last page of 1, for 31
        // rows.
        until(() -> count(list) == 30);
        pullUp();
        until(() -> count(list) == 31);
        // Row 30, the last one, is the oldest record, the 1 booked first.
        assertEquals("$+1.00", rowText(list, 30, R.id.money));

        // the last page was short: a pull up loads nothing more, a pull down starts again from the first page
        pullUp();
        settle();
        assertEquals(31, count(list));
        ((PtrFrameLayout) records.findViewById(R.id.rotate_header_list_view_frame)).autoRefresh();
        // the header's scroll animation reposts itself at once until its time is up: run it frame by frame
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The loop ends only when the list is back to 15 rows and the main looper is idle; a
        // wall-clock limit of 8 s stops a loop that never gets there.
        for (long end = System.currentTimeMillis() + 8000; count(list) != 15 || !looper.isIdle(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each step moves the fake clock on by 16 ms, about one frame, so the animation's time
            // runs out; when the looper is idle, a short real sleep gives the network reply time
            // to arrive.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            if (looper.isIdle()) Thread.sleep(5); else looper.runOneTask();
        }
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() throws Exception {
        loginNew(broker, "13900011112", "Sun Li", "6222000011114444");
        for (int i = 1; i <= 20; i++) broker.book("13900011112", i);
        showRecords(15);
        String api = System.getProperty("forex.baseUrl");
        System.setProperty("forex.baseUrl", "http://127.0.0.1:1");   // the network is down
        try {
            pullUp();
            until(() -> ShadowToast.shownToastCount() == 1);
        } finally {
            // Restored in finally, so later requests go to the stub again even if the wait fails.
            System.setProperty("forex.baseUrl", api);
        }
        // The same page is asked for again, and the list reaches all 20 rows.
        pullUp();
        until(() -> count(list) == 20);
        assertEquals("$+1.00", rowText(list, 19, R.id.money));
    }

    @Test
    public void aWithdrawalOpensItsDetailWithItsStatusSteps() throws Exception {
        loginNew(broker, "13900012222", "Zhou Yu", "6222000012224444");
        // Booked in this order, so the withdrawal of 100 is row 0 and the deposit is row 1.
        broker.book("13900012222", 1000);
        broker.book("13900012222", -100);
        showRecords(2);
        list.performItemClick(null, 1, 0);    // a deposit has no detail
        list.performItemClick(null, 0, 0);
        MoveOutGoldDetailActivity detail = follow(records, MoveOutGoldDetailActivity.class);
        until(() -> "审核中".equals(sub(detail, R.id.moveOut_Status)));
        assertEquals("$100.00", sub(detail, R.id.moveOut_Money));
        assertEquals("1美元=6.8人民币", sub(detail, R.id.currtent_Parities));
        // 100 × 6.8 = 680.00, shown without a currency sign.
        assertEquals("680.00", sub(detail, R.id.moveOut_True_Money));
        assertEquals("Industrial and Commercial Bank of China(尾号4444)", sub(detail, R.id.moveOut_Bank));

        // a minute a step on: approved, transferring, then paid out
        MoveOutGoldDetailActivity paid = null;
        for (String status : new String[] {"审核通过", "转账中", "出金成功"}) {
            // Ages the records by one each round, then reopens the detail to read the new status.
            broker.ageRecords("13900012222", 1);
            list.performItemClick(null, 0, 0);
            MoveOutGoldDetailActivity detailNow = follow(records, MoveOutGoldDetailActivity.class);
            until(() -> status.equals(sub(detailNow, R.id.moveOut_Status)));
            // Kept outside the loop because the lambda above needs the effectively final
            // detailNow.
            paid = detailNow;
        }
        // On the paid-out detail, both the success step and the approval step show their labels.
        assertEquals("出金成功", text(paid, R.id.tv_MoveOut_Success));
        assertEquals("审核通过", text(paid, R.id.tv_MoveOut_Auditing));
    }
}
