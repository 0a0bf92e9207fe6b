/*
 * ViewPager that sets its height to that of its tallest child and splits drags between itself and
 * an outer scrolling container. Vertical drags go to the ScrollView's parent and horizontal drags
 * to the pager's parent, and both are released on finger up. setScrollView must be called before
 * touches move.
 */
package com.fendebex.foreignexchange.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class WrapContentHeightViewPager extends ViewPager {
    private ScrollView scrollView;

    private int downX;
    private int downY;
    private int swipeThreshold = 30;


    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first super pass lets the pager populate its page children before they are measured
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is measured with unbounded height to get its natural size. Pages of 120px
            // and 300px give 300px, and with no children the height is 0.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) {
                height = h;
            }
        }
        int newHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // Measuring again with an EXACTLY spec fixes the pager to that height.
        super.onMeasure(widthMeasureSpec, newHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                int disX = Math.abs((int) event.getRawX() - downX);
                int disY = Math.abs((int) event.getRawY() - downY);
                // The threshold is in raw pixels: dx 40, dy 10 counts as horizontal, while dx 10,
                // dy 25 changes nothing. Equal distances also change nothing.
                if (disY > disX && disY > swipeThreshold) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    scrollView.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (disX > disY && disX > swipeThreshold) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    scrollView.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                scrollView.getParent().requestDisallowInterceptTouchEvent(false);
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }
}
