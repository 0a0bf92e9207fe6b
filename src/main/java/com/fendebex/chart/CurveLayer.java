/*
 * Both setters only store their input and invalidate, and onDraw rebuilds the path from nothing on
 * each pass. It maps every point through the grid's getX and getY, so the grid's rectangle and
 * price range must be current when this layer draws. The last point reached, from the list or the
 * live point, keeps its coordinates for the dot.
 */
package com.fendebex.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.fendebex.chart.data.TrendViewData;

import java.util.List;

/**
 * The price curve of the day's series, drawn in TrendGrid's coordinates, and a dot on its last
 * point. The live point (setUnstableData) replaces the last point when it carries the same time,
 * or extends the curve when it is newer.
 */
public class CurveLayer extends View {

    static final int CURVE_COLOR = 0xFF3F8BF0;
    static final int LIVE_POINT_COLOR = 0xFFFF8A00;

    private final TrendGrid grid;
    private final Paint curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float density;

    private List<TrendViewData> dataList;
    private TrendViewData unstableData;

    public CurveLayer(Context context, TrendGrid grid) {
        super(context);
        this.grid = grid;
        density = getResources().getDisplayMetrics().density;
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(2 * density);
        curvePaint.setColor(CURVE_COLOR);
        pointPaint.setColor(LIVE_POINT_COLOR);
    }

    /**
     * A new series drops the live point, which belongs to the previous one.
     */
    public void setDataList(List<TrendViewData> dataList) {
        this.dataList = dataList;
        this.unstableData = null;
        invalidate();
    }

    public void setUnstableData(TrendViewData unstableData) {
        this.unstableData = unstableData;
        invalidate();
    }

    /**
     * The settings reach this layer only through the grid's geometry, so a redraw is all it needs.
     */
    public void setSettings(TrendView.Settings settings) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = dataList == null ? 0 : dataList.size();
        if (count == 0) {
            return;
        }
        path.reset();
        boolean started = false;
        float lastX = 0;
        float lastY = 0;
        for (int i = 0; i < count; i++) {
            TrendViewData data = dataList.get(i);
            float price = data.getClosePrice();
            if (i == count - 1 && unstableData != null && unstableData.getTime() == data.getTime()) {
                price = unstableData.getClosePrice();
            }
            float x = grid.getX(data, i);
            // NaN means the time falls outside the trading sessions; skipping it makes the path
            // join straight from the point before to the next one inside.
            if (Float.isNaN(x)) {
                continue;
            }
            lastX = x;
            lastY = grid.getY(price);
            if (started) {
                path.lineTo(lastX, lastY);
            } else {
                path.moveTo(lastX, lastY);
                started = true;
            }
        }
        // A newer live point takes index count, one past the list, for the even spread used
        // without sessions.
        if (unstableData != null && unstableData.getTime() > dataList.get(count - 1).getTime()) {
            float x = grid.getX(unstableData, count);
            if (!Float.isNaN(x)) {
                lastX = x;
                lastY = grid.getY(unstableData.getClosePrice());
                // If every list point was skipped, the path stays empty and only the dot marks the
                // live point.
                if (started) {
                    path.lineTo(lastX, lastY);
                }
                started = true;
            }
        }
        // False only when no point had a usable x, so nothing is drawn.
        if (!started) {
            return;
        }
        canvas.drawPath(path, curvePaint);
        canvas.drawCircle(lastX, lastY, 3 * density, pointPaint);
    }
}
