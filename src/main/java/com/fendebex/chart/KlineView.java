package com.fendebex.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fendebex.chart.data.KlineData;
import com.fendebex.chart.kline.KlineSettings;
import com.fendebex.chart.kline.TouchLinesListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Candlestick chart: the newest candles of the list fill the settings' x-axis slots from the
 * right, over base lines with price labels and a few time labels, with a dashed line at the
 * latest price. A long press shows touch lines on the candle under the finger; they follow the
 * finger and go when it lifts, and TouchLinesListener is told. The landscape/restore button works
 * as on TrendView.
 */
public class KlineView extends FrameLayout {

    static final int UP_COLOR = 0xFFE84B4B;
    static final int DOWN_COLOR = 0xFF2BAE5E;
    static final int GRID_COLOR = 0xFFE0E0E0;
    static final int LABEL_COLOR = 0xFF999999;
    static final int PRICE_LINE_COLOR = 0xFF3F8BF0;
    static final int TOUCH_LINE_COLOR = 0xFF555555;
    static final int MA5_COLOR = 0xFFF5A623;
    static final int MA10_COLOR = 0xFF9B59B6;

    private final List<KlineData> dataList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF gridRect = new RectF();
    private final float density;
    private final GestureDetector gestureDetector;

    private KlineSettings settings = new KlineSettings();
    private boolean dayLine;
    private float closePrice = Float.NaN;
    private float maxPrice;
    private float minPrice;
    // Index in dataList of the candle under the touch lines; -1 while they are hidden.
    private int touchIndex = -1;
    private TouchLinesListener touchLinesListener;

    private boolean inLandscape;
    private ImageView restoreButton;
    private ImageView landscapeButton;

    public KlineView(Context context) {
        this(context, null);
    }

    public KlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;
        textPaint.setColor(LABEL_COLOR);
        textPaint.setTextSize(10 * density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Keeps a scrolling parent from taking the moves that follow.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveTouchLines(e.getX());
            }
        });

        landscapeButton = new ImageView(context);
        landscapeButton.setImageResource(R.drawable.ic_landscape);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(landscapeButton, params);
        restoreButton = new ImageView(context);
        restoreButton.setImageResource(R.drawable.ic_restore);
        addView(restoreButton, params);
    }

    public void setSettings(KlineSettings settings) {
        this.settings = settings;
        invalidate();
    }

    /**
     * Day candles are labelled with their date, the others with their time.
     */
    public void setDayLine(boolean dayLine) {
        this.dayLine = dayLine;
        invalidate();
    }

    public List<KlineData> getDataList() {
        return dataList;
    }

    /**
     * Replaces the candles, oldest first.
     */
    public void setDataList(List<KlineData> list) {
        hideTouchLines();
        dataList.clear();
        dataList.addAll(list);
        invalidate();
    }

    public void clearData() {
        hideTouchLines();
        dataList.clear();
        invalidate();
    }

    /**
     * The latest price, drawn as a dashed line while it is inside the shown range.
     */
    public void setClosePrice(float closePrice) {
        this.closePrice = closePrice;
        invalidate();
    }

    /**
     * Draws again after the candles were changed in place.
     */
    public void redraw() {
        invalidate();
    }

    public void setOnTouchLinesAppearListener(TouchLinesListener listener) {
        this.touchLinesListener = listener;
    }

    /**
     * Only one button is visible at a time, and the listener is attached only to the visible one.
     */
    public void setButtonListener(boolean inLandscape, OnClickListener listener) {
        this.inLandscape = inLandscape;
        restoreButton.setVisibility(inLandscape ? View.VISIBLE : View.GONE);
        landscapeButton.setVisibility(inLandscape ? View.GONE : View.VISIBLE);
        if (inLandscape) {
            restoreButton.setOnClickListener(listener);
        } else {
            landscapeButton.setOnClickListener(listener);
        }
    }

    /**
     * Shows or hides the button chosen by setButtonListener.
     */
    public void setFinishVisibility(int visibility) {
        (inLandscape ? restoreButton : landscapeButton).setVisibility(visibility);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A strip below the grid holds the time labels.
        gridRect.set(1, 1, w - 1, h - textPaint.getTextSize() - 6 * density);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // As in TrendView: landscape at the grid's bottom-right corner, restore 20 px from the top.
        int x = (int) gridRect.right;
        int y = (int) gridRect.bottom;
        int size = landscapeButton.getMeasuredWidth();
        landscapeButton.layout(x - size, y - size, x, y);
        size = restoreButton.getMeasuredWidth();
        restoreButton.layout(x - size, 20, x, 20 + size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (touchIndex >= 0) {
                    moveTouchLines(event.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                hideTouchLines();
                break;
            default:
                break;
        }
        return true;
    }

    private void moveTouchLines(float x) {
        if (dataList.isEmpty()) {
            return;
        }
        int first = getFirstIndex();
        int index = first + (int) Math.floor((x - gridRect.left) / getSlotWidth());
        index = Math.max(first, Math.min(dataList.size() - 1, index));
        if (index == touchIndex) {
            return;
        }
        touchIndex = index;
        invalidate();
        if (touchLinesListener != null) {
            touchLinesListener.onTouchLinesAppear(dataList.get(index),
                    index > 0 ? dataList.get(index - 1) : null,
                    getCandleX(index) > gridRect.centerX());
        }
    }

    private void hideTouchLines() {
        if (touchIndex < 0) {
            return;
        }
        touchIndex = -1;
        invalidate();
        if (touchLinesListener != null) {
            touchLinesListener.onTouchLinesDisappear();
        }
    }

    /** Index of the oldest candle shown. */
    int getFirstIndex() {
        return Math.max(0, dataList.size() - settings.getXAxis());
    }

    float getSlotWidth() {
        return gridRect.width() / settings.getXAxis();
    }

    float getCandleX(int index) {
        return gridRect.left + (index - getFirstIndex() + 0.5f) * getSlotWidth();
    }

    float getY(float price) {
        return gridRect.bottom - (price - minPrice) / (maxPrice - minPrice) * gridRect.height();
    }

    RectF getGridRect() {
        return gridRect;
    }

    float getMaxPrice() {
        return maxPrice;
    }

    float getMinPrice() {
        return minPrice;
    }

    int getTouchIndex() {
        return touchIndex;
    }

    /**
     * The range covers every shown candle, with a tenth of it free above and below. A flat range
     * is given one unit of the last price digit on each side.
     */
    private void updateRange() {
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        for (int i = getFirstIndex(); i < dataList.size(); i++) {
            KlineData data = dataList.get(i);
            max = Math.max(max, Math.max(data.getMaxPrice(), Math.max(data.getOpenPrice(), data.getClosePrice())));
            min = Math.min(min, Math.min(data.getMinPrice(), Math.min(data.getOpenPrice(), data.getClosePrice())));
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
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateRange();
        drawGrid(canvas);
        drawCandles(canvas);
        if (settings.getIndexesType() == KlineSettings.INDEXES_MA) {
            drawAverage(canvas, 5, MA5_COLOR);
            drawAverage(canvas, 10, MA10_COLOR);
        }
        if (closePrice >= minPrice && closePrice <= maxPrice) {
            float y = getY(closePrice);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(PRICE_LINE_COLOR);
            paint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));
            path.reset();
            path.moveTo(gridRect.left, y);
            path.lineTo(gridRect.right, y);
            canvas.drawPath(path, paint);
            paint.setPathEffect(null);
        }
        drawLabels(canvas);
        if (touchIndex >= 0) {
            float x = getCandleX(touchIndex);
            float y = getY(dataList.get(touchIndex).getClosePrice());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(TOUCH_LINE_COLOR);
            canvas.drawLine(x, gridRect.top, x, gridRect.bottom, paint);
            canvas.drawLine(gridRect.left, y, gridRect.right, y, paint);
        }
    }

    private void drawGrid(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(GRID_COLOR);
        canvas.drawRect(gridRect, paint);
        int lines = settings.getBaseLines();
        for (int i = 1; i < lines - 1; i++) {
            float y = gridRect.top + i * gridRect.height() / (lines - 1);
            canvas.drawLine(gridRect.left, y, gridRect.right, y, paint);
        }
        // A time line at each quarter of the slots.
        for (int slot = getTimeStep(); slot < settings.getXAxis(); slot += getTimeStep()) {
            float x = gridRect.left + (slot + 0.5f) * getSlotWidth();
            canvas.drawLine(x, gridRect.top, x, gridRect.bottom, paint);
        }
    }

    private int getTimeStep() {
        return Math.max(1, settings.getXAxis() / 4);
    }

    /**
     * A price on each base line, over the candles, and below each time line the time of its
     * candle, kept inside the view.
     */
    private void drawLabels(Canvas canvas) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float gap = 2 * density;
        int lines = settings.getBaseLines();
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < lines && lines > 1; i++) {
            float y = gridRect.top + i * gridRect.height() / (lines - 1);
            float price = maxPrice - i * (maxPrice - minPrice) / (lines - 1);
            // The top label hangs below its line, the others sit on theirs.
            float baseline = i == 0 ? y - metrics.ascent + gap : y - gap;
            canvas.drawText(String.format(Locale.US, "%." + settings.getNumberScale() + "f", price),
                    gridRect.left + gap, baseline, textPaint);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int slot = getTimeStep(); slot < settings.getXAxis(); slot += getTimeStep()) {
            int index = getFirstIndex() + slot;
            if (index < dataList.size()) {
                String label = getTimeLabel(dataList.get(index));
                float half = textPaint.measureText(label) / 2;
                float x = Math.max(half, Math.min(getWidth() - half, gridRect.left + (slot + 0.5f) * getSlotWidth()));
                canvas.drawText(label, x, gridRect.bottom + gap - metrics.ascent, textPaint);
            }
        }
    }

    /**
     * "MM-dd" for day candles, "HH:mm" otherwise, from "yyyy-MM-dd HH:mm:ss".
     */
    private String getTimeLabel(KlineData data) {
        String time = data.getTime();
        int space = time == null ? -1 : time.indexOf(' ');
        if (space < 0) {
            return time == null ? "" : time;
        }
        return dayLine ? time.substring(Math.max(0, space - 5), space) : time.substring(space + 1, Math.min(time.length(), space + 6));
    }

    /**
     * Rising candles (close at or above open) are red, falling ones green: a wick from high to
     * low and a filled body from open to close.
     */
    private void drawCandles(Canvas canvas) {
        float half = getSlotWidth() * 0.35f;
        paint.setStrokeWidth(Math.max(1, density));
        for (int i = getFirstIndex(); i < dataList.size(); i++) {
            KlineData data = dataList.get(i);
            float open = data.getOpenPrice();
            float close = data.getClosePrice();
            paint.setColor(close >= open ? UP_COLOR : DOWN_COLOR);
            float x = getCandleX(i);
            float high = Math.max(data.getMaxPrice(), Math.max(open, close));
            float low = Math.min(data.getMinPrice(), Math.min(open, close));
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawLine(x, getY(high), x, getY(low), paint);
            paint.setStyle(Paint.Style.FILL);
            float top = getY(Math.max(open, close));
            // A body at least one pixel high, so an unchanged candle still shows.
            float bottom = Math.max(top + 1, getY(Math.min(open, close)));
            canvas.drawRect(x - half, top, x + half, bottom, paint);
        }
    }

    /**
     * Moving average of the close over period candles, from the first shown candle that has
     * period candles behind it (hidden older candles count).
     */
    private void drawAverage(Canvas canvas, int period, int color) {
        path.reset();
        boolean started = false;
        canvas.save();
        canvas.clipRect(gridRect);
        for (int i = Math.max(getFirstIndex(), period - 1); i < dataList.size(); i++) {
            float sum = 0;
            for (int j = i - period + 1; j <= i; j++) {
                sum += dataList.get(j).getClosePrice();
            }
            float x = getCandleX(i);
            float y = getY(sum / period);
            if (started) {
                path.lineTo(x, y);
            } else {
                path.moveTo(x, y);
                started = true;
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(color);
        canvas.drawPath(path, paint);
        canvas.restore();
    }
}
