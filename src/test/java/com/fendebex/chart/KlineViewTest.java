/*
 * Checks the candlestick chart under Robolectric with native graphics, so drawing yields real
 * pixels. setUp gives the view four slots and five parsed candles, then each test lays it out at
 * 400x300 through ChartPixels and reads pixels back. The first test checks the padded price range,
 * body colour by direction and a redraw after a candle is changed in place. The second drives a
 * long press, a move and a release, and checks the TouchLinesListener reports, the visibility of
 * the view's first child and the drawn cross lines.
 */
package com.fendebex.chart;

import static com.fendebex.chart.ChartPixels.assertBlank;
import static com.fendebex.chart.ChartPixels.assertColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.fendebex.chart.data.KlineData;
import com.fendebex.chart.kline.KlineSettings;
import com.fendebex.chart.kline.TouchLinesListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KlineViewTest {

    // Oldest first. With 4 slots the first candle is not shown, nor does it widen the range.
    private static final String CANDLES = "["
            + "{openPrice:2.0,maxPrice:5.0,minPrice:0.1,closePrice:3.0,time:'2017-03-01 09:00:00'},"
            + "{openPrice:1.00,maxPrice:1.30,minPrice:0.90,closePrice:1.20,time:'2017-03-01 09:01:00'},"
            + "{openPrice:1.20,maxPrice:1.25,minPrice:1.00,closePrice:1.05,time:'2017-03-01 09:02:00'},"
            + "{openPrice:1.05,maxPrice:1.15,minPrice:1.00,closePrice:1.10,time:'2017-03-01 09:03:00'},"
            + "{openPrice:1.10,maxPrice:1.20,minPrice:1.05,closePrice:1.10,time:'2017-03-01 09:04:00'}]";

    private KlineView view;
    private List<KlineData> candles;

    @Before
    public void setUp() {
        view = new KlineView(RuntimeEnvironment.getApplication());
        KlineSettings settings = new KlineSettings();
        settings.setBaseLines(5);
        settings.setNumberScale(2);
        // Four slots across the grid; the comment on CANDLES relies on this, since only the last
        // four of the five candles fit.
        settings.setXAxis(4);
        view.setSettings(settings);
        // The parsed list is kept so the touch test can check with assertSame that the listener
        // gets these very objects.
        candles = new Gson().fromJson(CANDLES, new TypeToken<List<KlineData>>() { }.getType());
        view.setDataList(candles);
    }

    @Test
    public void drawsCandles() {
        Bitmap bitmap = ChartPixels.render(view, 400, 300);
        // Shown candles span 0.90..1.30, plus a tenth on each side.
        assertEquals(1.34f, view.getMaxPrice(), 1e-4);
        assertEquals(0.86f, view.getMinPrice(), 1e-4);
        // Grid 1..399 x 1..284, slots 99.5 wide; y = 284 - (p - 0.86) / 0.48 * 283.
        // Rising candle 1 (1.00 -> 1.20, y 201.5..83.5), centre x 50.75.
        assertColor(bitmap, 60, 142, KlineView.UP_COLOR);
        // Falling candle 2 (1.20 -> 1.05, y 83.5..172.0), centre x 150.25.
        assertColor(bitmap, 160, 130, KlineView.DOWN_COLOR);
        // Between the bodies, and above candle 2's wick (1.25, y 54.1), nothing.
        assertBlank(bitmap, 100, 130);
        // x 160 lies inside candle 2's column, so blank here shows the wick stops at its top.
        assertBlank(bitmap, 160, 45);

        // A live quote moves the last close; the view draws the new body.
        view.getDataList().get(4).setClosePrice(1.00f);
        // The range stays 0.86..1.34 because 1.00 is inside 0.90..1.30, so the same y formula
        // still places the new body.
        view.redraw();
        bitmap = ChartPixels.render(view, 400, 300);
        // Candle 4 now falls 1.10 -> 1.00 (y 142.5..201.5), centre x 349.25.
        assertColor(bitmap, 360, 172, KlineView.DOWN_COLOR);
    }

    @Test
    public void longPressShowsTouchLinesAndReportsThem() {
        final List<Object[]> appeared = new ArrayList<>();
        final int[] disappeared = {0};
        view.setButtonListener(false, null);
        view.setOnTouchLinesAppearListener(new TouchLinesListener() {
            @Override
            public void onTouchLinesDisappear() {
                disappeared[0]++;
                // Counts each disappearance and shows the view's first child again.
                view.setFinishVisibility(View.VISIBLE);
            }

            @Override
            public void onTouchLinesAppear(KlineData current, KlineData previous, boolean rightSide) {
                appeared.add(new Object[]{current, previous, rightSide});
                // Right side hides the view's first child, left side shows it; the asserts below
                // read this through landscapeButton.
                view.setFinishVisibility(rightSide ? View.GONE : View.VISIBLE);
            }
        });
        ChartPixels.render(view, 400, 300);
        View landscapeButton = view.getChildAt(0);

        long down = SystemClock.uptimeMillis();
        // No report may come on the down itself; it has to wait for the long-press timeout.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 250, 150, 0));
        assertEquals(0, appeared.size());
        // Runs the main looper past the long-press timeout with 50 ms to spare, which is what
        // fires the first report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        // x 250 is in the third slot: candle 3, right of the middle.
        assertEquals(1, appeared.size());
        // Slots start at x 1 and are 99.5 wide, so 250 falls in 200..299.5: the third slot,
        // holding candle 3, with candle 2 as previous; 250 is past the middle at 200.
        assertSame(candles.get(3), appeared.get(0)[0]);
        assertSame(candles.get(2), appeared.get(0)[1]);
        assertEquals(true, appeared.get(0)[2]);
        assertEquals(View.GONE, landscapeButton.getVisibility());

        long now = SystemClock.uptimeMillis();
        // Same down time, so this move continues the gesture; x 60 falls in the first slot,
        // 1..100.5.
        view.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, 60, 150, 0));
        assertEquals(2, appeared.size());
        assertSame(candles.get(1), appeared.get(1)[0]);
        // Candle 0 comes as previous although it is not drawn, so a listener can get a candle
        // outside the shown slots.
        assertSame(candles.get(0), appeared.get(1)[1]);
        assertEquals(false, appeared.get(1)[2]);
        assertEquals(View.VISIBLE, landscapeButton.getVisibility());
        // Lines through candle 1: x 50.75, and its close 1.20 at y 83.5.
        Bitmap bitmap = ChartPixels.render(view, 400, 300);
        // Candle 1's wick ends at 0.90, y about 260.4, so at y 272 only the vertical line can
        // paint this pixel; x 300 sits on the edge between the third and fourth slots, about 50 px
        // from both centres.
        assertColor(bitmap, 50, 272, KlineView.TOUCH_LINE_COLOR);
        assertColor(bitmap, 300, 83, KlineView.TOUCH_LINE_COLOR);

        view.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_UP, 60, 150, 0));
        assertEquals(1, disappeared[0]);
        // The same pixel that showed the vertical line is empty once the gesture ends.
        assertBlank(ChartPixels.render(view, 400, 300), 50, 272);
    }
}
