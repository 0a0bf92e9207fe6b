package com.fendebex.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;

import com.fendebex.chart.data.TrendViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom layer of TrendView: the frame, the base lines across the price range and a vertical
 * line at each time divider. It holds the geometry the other layers draw against: the grid
 * rectangle, the price range of the day's series with its live point, and the x of a time.
 */
public class TrendGrid extends View {

    static final int GRID_COLOR = 0xFFE0E0E0;

    private final Paint paint = new Paint();
    private final RectF gridRect = new RectF();
    private final float density;
    // Layers that draw against the price range, redrawn when it changes.
    private final List<View> rangeViews = new ArrayList<>();

    private TrendView.Settings settings = new TrendView.Settings();
    private List<TrendViewData> dataList;
    private TrendViewData unstableData;
    private float maxPrice;
    private float minPrice;

    public TrendGrid(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(GRID_COLOR);
    }

    /**
     * Corner of the grid; the time labels sit below it.
     */
    public Point getBottomRightPoint() {
        return new Point((int) gridRect.right, (int) gridRect.bottom);
    }

    public List<TrendViewData> getDataList() {
        return dataList;
    }

    /**
     * A new series drops the live point, which belongs to the previous one.
     */
    public void setDataList(List<TrendViewData> dataList) {
        this.dataList = dataList;
        this.unstableData = null;
        updateRange();
    }

    public void setUnstableData(TrendViewData unstableData) {
        this.unstableData = unstableData;
        updateRange();
    }

    public void setSettings(TrendView.Settings settings) {
        this.settings = settings;
        updateRange();
    }

    public TrendView.Settings getSettings() {
        return settings;
    }

    void addRangeView(View view) {
        rangeViews.add(view);
    }

    RectF getGridRect() {
        return gridRect;
    }

    float getTextSize() {
        return 10 * density;
    }

    float getMaxPrice() {
        return maxPrice;
    }

    float getMinPrice() {
        return minPrice;
    }

    /**
     * The range covers every price of the series and the live point, with a tenth of it free
     * above and below. A flat series is given one unit of the last price digit on each side.
     */
    private void updateRange() {
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        if (dataList != null) {
            for (TrendViewData data : dataList) {
                max = Math.max(max, data.getClosePrice());
                min = Math.min(min, data.getClosePrice());
            }
        }
        if (unstableData != null) {
            max = Math.max(max, unstableData.getClosePrice());
            min = Math.min(min, unstableData.getClosePrice());
        }
        if (max < min) {
            max = 0;
            min = 0;
        }
        float pad = (max - min) / 10;
        if (pad == 0) {
            pad = (float) Math.pow(10, -settings.getNumberScale());
        }
        maxPrice = max + pad;
        minPrice = min - pad;
        invalidate();
        for (View view : rangeViews) {
            view.invalidate();
        }
    }

    float getY(float price) {
        return gridRect.bottom - (price - minPrice) / (maxPrice - minPrice) * gridRect.height();
    }

    /**
     * With trading ranges, a point's x follows its minute within the sessions, laid end to end;
     * NaN when it is outside them. Without, the series spreads evenly by list index.
     */
    float getX(TrendViewData data, int index) {
        if (hasSessions()) {
            return getX(data.getHourMinute());
        }
        int count = dataList == null ? 0 : dataList.size();
        return gridRect.left + index * gridRect.width() / Math.max(1, count - 1);
    }

    float getX(String hourMinute) {
        String[] ranges = settings.getRanges();
        int offset = 0;
        for (int i = 0; i + 1 < ranges.length; i += 2) {
            if (TrendView.TimeUtils.isInRange(ranges[i], ranges[i + 1], hourMinute)) {
                int minute = offset + TrendView.TimeUtils.minutesBetween(ranges[i], hourMinute);
                // getMinutes is the session total minus one, so the last minute ends at the right.
                return gridRect.left + minute * gridRect.width() / (settings.getMinutes() + 1);
            }
            offset += TrendView.TimeUtils.minutesBetweenStrict(ranges[i], ranges[i + 1]);
        }
        return Float.NaN;
    }

    boolean hasSessions() {
        return settings.getRanges().length >= 2 && settings.getMinutes() > 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A strip below the grid holds the time labels.
        gridRect.set(1, 1, w - 1, h - getTextSize() - 6 * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(gridRect, paint);
        int lines = settings.getBaseLines();
        for (int i = 1; i < lines - 1; i++) {
            float y = gridRect.top + i * gridRect.height() / (lines - 1);
            canvas.drawLine(gridRect.left, y, gridRect.right, y, paint);
        }
        if (hasSessions()) {
            for (String divider : settings.getDividers()) {
                float x = getX(divider);
                if (x > gridRect.left && x < gridRect.right) {
                    canvas.drawLine(x, gridRect.top, x, gridRect.bottom, paint);
                }
            }
        }
    }
}
