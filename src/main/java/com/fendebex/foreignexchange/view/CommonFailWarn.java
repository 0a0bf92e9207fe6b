/*
 * Styles itself in code as a red bar with a warning icon and starts hidden. show sets the text,
 * makes the bar visible and posts a hide runnable on the view's own message queue.
 */
package com.fendebex.foreignexchange.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.fendebex.foreignexchange.R;

/**
 * A warning bar for a failed request or a bad input: hidden until show(message), then shown with
 * the message for three seconds.
 */
public class CommonFailWarn extends TextView {
    private static final long SHOW_MILLIS = 3000;

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public CommonFailWarn(Context context) {
        this(context, null);
    }

    public CommonFailWarn(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 8dp to pixels for the screen's density, e.g. 16 px at density 2.0; the
        // horizontal padding is twice that.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(2 * padding, padding, 2 * padding, padding);
        setGravity(Gravity.CENTER_VERTICAL);
        setCompoundDrawablePadding(padding);
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_warning, 0, 0, 0);
        setBackgroundResource(R.color.redPrimary);
        setTextColor(ContextCompat.getColor(context, R.color.titleRightText));
        setVisibility(GONE);
    }

    public void show(String message) {
        setText(message);
        setVisibility(VISIBLE);
        // Cancels any pending hide first, so a second show within three seconds restarts the full
        // period instead of hiding early.
        removeCallbacks(hide);
        postDelayed(hide, SHOW_MILLIS);
    }
}
