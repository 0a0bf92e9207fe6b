/*
 * Checks the intraday trend chart and its time helpers under Robolectric with native graphics. One
 * test renders a day series with a live point and reads pixels back, one checks session arithmetic
 * in Settings, TrendGrid and TrendView.TimeUtils, and one checks TrendViewData's time as millis.
 * Expected pixel positions follow from the grid size, the session minutes and the padded price
 * range.
 */
package com.fendebex.chart;

import static com.fendebex.chart.ChartPixels.assertBlank;
import static com.fendebex.chart.ChartPixels.assertColor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.fendebex.chart.data.TrendViewData;
import com.fendebex.foreignexchange.util.DateUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrendViewTest {

    private static TrendView.Settings settings(String ranges) {
        TrendView.Settings settings = new TrendView.Settings();
        settings.setBaseLines(5);
        settings.setNumberScale(2);
        settings.setTimeRanges(ranges);
        settings.setRangeEnabled(true);
        return settings;
    }

    @Test
    public void drawsDaySeriesAndLivePoint() {
        TrendView view = new TrendView(RuntimeEnvironment.getApplication());
        view.setSettings(settings("09:00;11:00"));
        view.setDataList(Arrays.asList(
                new TrendViewData(1.20f, "2017-03-01 09:00:00"),
                new TrendViewData(1.20f, "2017-03-01 10:00:00"),
                new TrendViewData(1.10f, "2017-03-01 10:30:00")));
        // The live point carries the last point's time, so it replaces that point's price.
        view.setUnstableData(new TrendViewData(1.30f, "2017-03-01 10:30:00"));
        Bitmap bitmap = ChartPixels.render(view, 480, 320);

        // Prices 1.10..1.30 plus a tenth on each side.
        TrendGrid grid = (TrendGrid) view.getChildAt(0);
        // 1.08 is 1.10 - 0.02, so the range still counts the replaced 1.10 though it is not drawn;
        // the drawn prices 1.20..1.30 alone would give 1.19.
        assertEquals(1.32f, grid.getMaxPrice(), 1e-4);
        assertEquals(1.08f, grid.getMinPrice(), 1e-4);
        // Grid 1..479 x 1..304 (a 16 px label strip below); 120 session minutes across it.
        // 09:00-10:00 at 1.20: y = 304 - 0.12 / 0.24 * 303 = 152.5.
        assertColor(bitmap, 120, 152, CurveLayer.CURVE_COLOR);
        // 10:30 is minute 90: x = 1 + 90 * 478 / 120 = 359.5; the live 1.30 is at y = 26.25.
        assertColor(bitmap, 359, 26, CurveLayer.LIVE_POINT_COLOR);
        // The replaced price 1.10 (y = 216.1) is not drawn, nor is anything after 10:30.
        assertBlank(bitmap, 359, 216);
        // x 420 is about minute 105, 10:45, after the last point, so the curve does not run on
        // there.
        assertBlank(bitmap, 420, 26);
    }

    @Test
    public void sessionRanges() {
        TrendView.Settings settings = settings("09:30;11:30;13:00;15:00");
        // Two sessions of 120 minutes make 240, yet getMinutes gives 239, one less; the x check
        // below divides by 240.
        assertEquals(239, settings.getMinutes());
        // Six labels 24 minutes apart span only the first session: its 120 minutes in five steps.
        assertArrayEquals(new String[]{"09:30", "09:54", "10:18", "10:42", "11:06", "11:30"},
                settings.getDividers());
        // Sessions lie end to end: 13:30 is minute 120 + 30 of 240.
        TrendGrid grid = new TrendGrid(RuntimeEnvironment.getApplication());
        grid.setSettings(settings);
        // Width 481 leaves 479 px of grid starting at x 1, which the expected x uses.
        ChartPixels.render(grid, 481, 100);
        assertEquals(1 + 150 * 479f / 240, grid.getX("13:30"), 1e-3);
        // 12:00 lies in the break between 11:30 and 13:00, so it has no x.
        assertTrue(Float.isNaN(grid.getX("12:00")));

        // A range over midnight; the end is exclusive.
        String[] night = {"21:00", "06:00"};
        // Three hours to midnight plus six after it: 180 + 360 = 540.
        assertEquals(540, TrendView.TimeUtils.minutesBetweenStrict("21:00", "06:00"));
        assertTrue(TrendView.TimeUtils.isDateInRanges("2017-03-01 23:15:00", night));
        // A stamp on the following date still falls in the range.
        assertTrue(TrendView.TimeUtils.isDateInRanges("2017-03-02 05:59:00", night));
        assertFalse(TrendView.TimeUtils.isDateInRanges("2017-03-02 06:00:00", night));
    }

    @Test
    public void timeReadsAsMillisForTheLivePointStamp() {
        TrendViewData data = new TrendViewData(1.2f, "2017-03-01 10:30:00");
        // getTime turns the stamp into millis; formatting them with the same DATE_FORMAT gives the
        // text back.
        assertEquals("2017-03-01 10:30:00", DateUtils2.formatMillis(data.getTime(), TrendViewData.DATE_FORMAT));
        // A time with no date reads as 0.
        assertEquals(0, new TrendViewData(1.2f, "10:30").getTime());
    }
}
