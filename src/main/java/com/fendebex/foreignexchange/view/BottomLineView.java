/*
 * Radio button that draws a thin separator along its bottom edge, from 60dp in from the left to
 * the right edge, and has a minimum height of 40dp. onDraw draws the line only while
 * drawBottomLine is true, and setDrawBottomLine switches it and redraws.
 */
package com.fendebex.foreignexchange.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.TypedValue;

import com.fendebex.foreignexchange.R;

public class BottomLineView extends AppCompatRadioButton {
    private Paint paint;
    private int lineWidth;
    private int lineStartX;
    private boolean drawBottomLine = true;

    public BottomLineView(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, R.color.colorBackground));
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel, so at density 2 the line is 2px
        // wide and starts at 120px.
        lineWidth = (int) (1 * density + 0.5f);
        lineStartX = (int) (60 * density + 0.5f);
        paint.setStrokeWidth(lineWidth);
        setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawBottomLine) {
            // The line is drawn before super.onDraw, so the button's content paints over it.
            // Integer division puts the line at the height minus 0 for a 2px line and minus 1 for
            // a 3px line.
            canvas.drawLine(lineStartX, getMeasuredHeight() - (int) (lineWidth - 0.5) / 2, getMeasuredWidth(), getMeasuredHeight() - (int) (lineWidth - 0.5) / 2, paint);
        }
        super.onDraw(canvas);
    }

    public void setDrawBottomLine(boolean isDraw) {
        drawBottomLine = isDraw;
        invalidate();
    }
}
