/*
 * Stacks a grid, a curve layer and an axis layer in one FrameLayout, all built around the same
 * TrendGrid, and places a landscape or restore button against the grid's bottom-right point. Data
 * lists and Settings pass through this view to the layers, while the getters read back from the
 * grid. TimeUtils does arithmetic on HH:mm strings. Settings extends ChartData with a
 * semicolon-separated list of time ranges, whose total minutes are recomputed lazily once either
 * range setter marks them dirty.
 */
package com.fendebex.chart;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fendebex.chart.data.TrendViewData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TrendView extends FrameLayout {

    /**
     * The other layers are built on this grid, and getDataList and getSettings read back from it.
     */
    private TrendGrid chart;
    private CurveLayer curveLayer;
    private AxisLayer axisLayer;


    private ImageView restoreButton;
    private ImageView landscapeButton;


    public TrendView(Context context) {
        super(context);
        initViews();
    }

    public TrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        chart = new TrendGrid(getContext());
        // Every layer covers the whole view and shares the grid's coordinates.
        addView(chart, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // In a FrameLayout, children added later draw above earlier ones, so the curves sit over
        // the grid and the axis layer sits over the curves.
        curveLayer = new CurveLayer(getContext(), chart);
        addView(curveLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        axisLayer = new AxisLayer(getContext(), chart);
        addView(axisLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        landscapeButton = new ImageView(getContext());
        landscapeButton.setImageResource(R.drawable.ic_landscape);
        // Both buttons share this params object and are placed by hand in onLayout.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(landscapeButton, params);
        restoreButton = new ImageView(getContext());
        restoreButton.setImageResource(R.drawable.ic_restore);
        addView(restoreButton, params);
    }

    public void setButtonListener(boolean inLandscape, OnClickListener listener) {
        // Only one button is shown at a time, and the listener goes only to the visible one, so a
        // listener set earlier on the other button stays attached.
        restoreButton.setVisibility(inLandscape ? View.VISIBLE : View.GONE);
        landscapeButton.setVisibility(inLandscape ? View.GONE : View.VISIBLE);
        if (inLandscape) {
            restoreButton.setOnClickListener(listener);
        } else {
            landscapeButton.setOnClickListener(listener);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // This replaces the placement made by super.onLayout. The landscape button is a square of
        // its measured width that ends at the grid's corner, and the restore button sits 20 pixels
        // below the top edge, right-aligned to the same x.
        Point point = chart.getBottomRightPoint();
        if (landscapeButton.getVisibility() != View.GONE) {
            landscapeButton.layout(point.x - landscapeButton.getMeasuredWidth(),
                    point.y - landscapeButton.getMeasuredWidth(),
                    point.x,
                    point.y);
        }
        if (restoreButton.getVisibility() != View.GONE) {
            restoreButton.layout(point.x - restoreButton.getMeasuredWidth(),
                    20,
                    point.x,
                    20 + restoreButton.getMeasuredWidth());
        }
    }

    public List<TrendViewData> getDataList() {
        return chart.getDataList();
    }

    public static class TimeUtils {
        /**
         * 计算t1至t2之间相差的分钟数.
         * 12:00至13:00相差60分钟,09:30至10:00相差30分钟
         * 09:30至12:00返回150
         * 21:00至06:00返回540
         *
         * @param t1 时间1
         * @param t2 时间2
         * @return 分钟数
         */
        public static int minutesBetweenStrict(String t1, String t2){
            // Times are compared as zero-padded HH:mm strings, and a full day is added whenever t1
            // is not earlier than t2, so 09:30 to 09:30 gives 1440, not 0.
            long mins = 0;
            try {
                SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                Date date1 = df.parse(t1);
                Date date2 = df.parse(t2);

                long millis1 = date1.getTime();
                long millis2 = date2.getTime();

                long diff = t1.compareTo(t2) < 0 ? millis2 - millis1 : millis2 + 24 * 60 * 60 * 1000 - millis1;
                mins = diff / (1000 * 60);
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Throwable e) {
            }
            // A parse failure prints its trace and any other throwable is swallowed; both leave
            // the result at 0.
            return (int) mins;
        }

        // Range end is exclusive; equal start and end cover the whole day
        private static boolean isInRangeExclusive(String t1, String t2, String t) {
            boolean in = false;
            // A start after the end wraps past midnight: for 22:00 to 02:00, 23:15 and 01:59 are
            // inside, while 02:00 and 21:59 are not.
            if(t1.compareTo(t2) <= 0) {
                in = t1.equals(t2) ? true : t.compareTo(t1) >= 0 && t.compareTo(t2) < 0;
            } else {
                in = t.compareTo(t1) >= 0 || t.compareTo(t2) < 0;
            }
            return in;
        }

        public static String[] splitRange(String rangeStart, String rangeEnd, int partition) {
            int sessionMinutes = minutesBetweenStrict(rangeStart, rangeEnd);
            // Integer division drops the remainder, which lands in the last segment because the
            // final divider is rangeEnd itself. For 09:30 to 11:33 in 5 parts the step is 24
            // minutes and the last segment is 27. A partition of 0 throws ArithmeticException.
            int interval = sessionMinutes / partition;

            String[] dividers = new String[partition + 1];
            dividers[0] = rangeStart;
            dividers[dividers.length - 1] = rangeEnd;
            // Each divider builds on the previous one, so 09:30 to 11:30 in 5 parts gives 09:30,
            // 09:54, 10:18, 10:42, 11:06, 11:30.
            for (int i = 1; i < partition; i++) {
                dividers[i] = addMinutes(dividers[i - 1], interval);
            }
            return dividers;
        }

        public static String addMinutes(String time, int minutes) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String res = time;
            try {
                Date date1 = sdf.parse(time);
                long time1 = date1.getTime();
                // Formatting back as HH:mm drops the day, so 23:50 plus 20 minutes gives 00:10; on
                // a parse failure the input string is returned unchanged.
                long timeAdvance = time1 + minutes * 60 * 1000;
                Date date2 = new Date(timeAdvance);
                res = sdf.format(date2);

            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Throwable e) {
            }
            return res;
        }

        public static int minutesBetween(String t1, String t2){
            long mins = 0;
            try {
                SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                Date date1 = df.parse(t1);
                Date date2 = df.parse(t2);

                long millis1 = date1.getTime();
                long millis2 = date2.getTime();

                long diff = 0;
                // Unlike minutesBetweenStrict, equal times give 0 here, and only a t1 later than
                // t2 wraps past midnight.
                diff = t1.compareTo(t2) <= 0 ? millis2 - millis1 : millis2 + 24 * 60 * 60 * 1000 - millis1;

                mins = diff / (1000 * 60);
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Throwable e) {
            }
            return (int) mins;
        }

        public static boolean isInRange(String t1, String t2, String t) {
            boolean in = false;
            // Same wrap rule as isInRangeExclusive, but the end is included, so for 09:30 to 11:30
            // the time 11:30 counts as inside.
            if(t1.compareTo(t2) <= 0) {
                in = t1.equals(t2) ? true : t.compareTo(t1) >= 0 && t.compareTo(t2) <= 0;
            } else {
                in = t.compareTo(t1) >= 0 || t.compareTo(t2) <= 0;
            }
            return in;
        }

        public static boolean isDateInRanges(String dateTime, String[] ranges) {
            boolean in = false;
            // Takes the five characters after the first space, so a value like "<date> 14:05:30"
            // yields 14:05. The input must contain a space followed by at least five characters,
            // or substring throws.
            String time = dateTime.substring(dateTime.indexOf(" ")).substring(1, 6);
            in = isInAnyRange(ranges, time);
            return in;
        }

        private static boolean isInAnyRange(String[] ranges, String time) {
            boolean in = false;
            int length = ranges.length;
            // Ranges are read as consecutive start/end pairs, a trailing unpaired entry is
            // ignored, and the first matching pair ends the search.
            if(length % 2 != 0) {
                length --;
            }
            for (int i = 0; i < length; i += 2) {
                if(isInRangeExclusive(ranges[i], ranges[i+1], time)) {
                    in = true;
                    break;
                }
            }
            return in;
        }
    }

    public void setDataList(List<TrendViewData> dataList) {
        // Only the grid and the curve layer get the data; the axis layer gets none.
        chart.setDataList(dataList);
        curveLayer.setDataList(dataList);
    }

    public void setUnstableData(TrendViewData item) {
        chart.setUnstableData(item);
        curveLayer.setUnstableData(item);
    }

    public static class Settings extends ChartData {
        private String timeRanges;
        private float pixelScale = 0;
        private boolean rangeEnabled;
        /**
         * Both range setters set this, and only a recompute in getMinutes with ranges enabled
         * clears it, so enabling ranges later still triggers a recompute.
         */
        private boolean dirty;
        private int baseLines = 5;
        private int numberScale = 2;

        /**
         * Number of horizontal lines across the price range, the top and bottom edges included;
         * each carries a price label.
         */
        public void setBaseLines(int baseLines) {
            this.baseLines = baseLines;
        }

        public int getBaseLines() {
            return baseLines;
        }

        /**
         * Decimal digits of the price labels.
         */
        public void setNumberScale(int numberScale) {
            this.numberScale = numberScale;
        }

        public int getNumberScale() {
            return numberScale;
        }

        public void setTimeRanges(String timeRanges) {
            this.timeRanges = timeRanges;
            dirty = true;
        }

        public void setRangeEnabled(boolean rangeEnabled) {
            this.rangeEnabled = rangeEnabled;
            dirty = true;
        }

        // Recomputes the total minutes of all ranges after they changed
        @Override
        public int getMinutes() {
            int minutes;
            // For "09:30;11:30;13:00;15:00" the pairs give 120 and 120, and 239 is stored through
            // setMinutes, so later calls return it without recomputing. With ranges disabled, the
            // last stored value is returned, which may be one computed earlier.
            if(rangeEnabled) {
                if(dirty) {
                    String[] ranges = getRanges();
                    int length = ranges.length;
                    if(length % 2 != 0) {
                        length--;
                    }
                    int total = 0;
                    for (int i = 0; i < length; i+=2) {
                        // Uses the strict count, so a pair with equal start and end adds 1440
                        // minutes.
                        int minutesBetween = TimeUtils.minutesBetweenStrict(ranges[i], ranges[i + 1]);
                        total += minutesBetween;
                    }
                    setMinutes(total - 1);
                    dirty = false;
                    minutes = super.getMinutes();
                } else {
                    minutes = super.getMinutes();
                }
            } else {
                minutes = super.getMinutes();
            }
            return minutes;
        }

        public String[] getRanges() {
            String[] sessions = {};
            // A null or empty string gives an empty array.
            if (!TextUtils.isEmpty(timeRanges)) {
                sessions = timeRanges.split(";");
            }
            return sessions;
        }

        public String[] getDividers() {
            String[] sessions = getRanges();
            // Only the first pair is split, into five parts and six strings; with fewer than two
            // entries the index lookup throws.
            return TimeUtils.splitRange(sessions[0], sessions[1], 5);
        }

        public float getScaledScale() {
            return getScale() * pixelScale;
        }
    }

    public void setSettings(Settings settings) {
        // All three layers receive the same Settings instance, and getSettings reads it back from
        // the grid.
        chart.setSettings(settings);
        curveLayer.setSettings(settings);
        axisLayer.setSettings(settings);
    }

    public Settings getSettings() {
        return chart.getSettings();
    }

    public void setFinishVisibility(int visibility) {
        // Changes only the restore button, whatever setButtonListener chose; onLayout places it
        // whenever it is not GONE.
        restoreButton.setVisibility(visibility);
    }
}
