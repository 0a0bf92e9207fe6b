package com.fendebex.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.Locale;

/**
 * The labels of TrendGrid: a price on each base line, inside the grid at its left edge, and the
 * time of each divider below the grid.
 */
public class AxisLayer extends View {

    static final int LABEL_COLOR = 0xFF999999;

    private final TrendGrid grid;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private TrendView.Settings settings = new TrendView.Settings();

    public AxisLayer(Context context, TrendGrid grid) {
        super(context);
        this.grid = grid;
        density = getResources().getDisplayMetrics().density;
        paint.setColor(LABEL_COLOR);
        paint.setTextSize(grid.getTextSize());
        // The grid redraws this layer when its price range changes.
        grid.addRangeView(this);
    }

    public void setSettings(TrendView.Settings settings) {
        this.settings = settings;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rect = grid.getGridRect();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float gap = 2 * density;

        paint.setTextAlign(Paint.Align.LEFT);
        int lines = settings.getBaseLines();
        float max = grid.getMaxPrice();
        float min = grid.getMinPrice();
        for (int i = 0; i < lines && lines > 1; i++) {
            float y = rect.top + i * rect.height() / (lines - 1);
            float price = max - i * (max - min) / (lines - 1);
            // The top label hangs below its line, the others sit on theirs.
            float baseline = i == 0 ? y - metrics.ascent + gap : y - gap;
            canvas.drawText(String.format(Locale.US, "%." + settings.getNumberScale() + "f", price),
                    rect.left + gap, baseline, paint);
        }

        if (grid.hasSessions()) {
            paint.setTextAlign(Paint.Align.CENTER);
            float baseline = rect.bottom + gap - metrics.ascent;
            float end = -Float.MAX_VALUE;
            for (String divider : settings.getDividers()) {
                float x = grid.getX(divider);
                // Kept inside the view at both ends; a label that would overlap the one before
                // it is left out.
                float half = paint.measureText(divider) / 2;
                x = Math.max(half, Math.min(getWidth() - half, x));
                if (Float.isNaN(x) || x - half < end + gap) {
                    continue;
                }
                canvas.drawText(divider, x, baseline, paint);
                end = x + half;
            }
        }
    }
}
