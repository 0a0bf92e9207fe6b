/*
 * Turns a ViewPager's pages into a row of text tabs inside a horizontally scrolling strip.
 * setViewPager builds the tabs and registers a page listener. From then on, the pager's scroll
 * callbacks move the indicator and scroll the strip, and page selection marks the tab selected.
 * TabStrip keeps the indicator's page and offset, which moveIndicator sets and onDraw reads, so
 * the indicator is only repainted, never laid out.
 */
package com.fendebex.foreignexchange.view.slidingTab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendebex.foreignexchange.R;

/**
 * A strip of tabs over a ViewPager, one per page titled by the adapter's getPageTitle. Tapping a
 * tab shows its page; paging moves the indicator under the tabs and marks the current tab selected.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final TabStrip mTabStrip;
    /**
     * Screen density, used to turn dp into pixels for tab padding, the divider width and the
     * indicator height.
     */
    private final float density;
    private ViewPager mViewPager;
    private boolean mDistributeEvenly;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page at the left of the scroll and positionOffset the fraction from
            // 0 to 1 toward the next page, so the indicator glides between two tabs.
            mTabStrip.moveIndicator(position, positionOffset);
            View tab = mTabStrip.getChildAt(position);
            if (tab != null) {
                // Scrolls so the tab stays centred, shifted by offset times its width; e.g. tab
                // left 300, width 80, offset 0.5 and a 400 px view give 300 + 40 - 160 = 180.
                scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the view's width, so evenly distributed tabs fill the
        // whole row.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Set before setViewPager: true gives every tab an equal share of the width.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    /**
     * The colour of the lines between tabs.
     */
    public void setDividerColors(int color) {
        mTabStrip.dividerPaint.setColor(color);
        mTabStrip.invalidate();
    }

    /**
     * How far the indicator is inset from each side of its tab, in pixels.
     */
    public void setSelectedIndicatorPadding(int padding) {
        mTabStrip.indicatorPadding = padding;
        mTabStrip.invalidate();
    }

    /**
     * Builds one tab per page of the pager's current adapter and follows the pager from then on.
     */
    public void setViewPager(ViewPager viewPager) {
        // Detaches from an earlier pager so it no longer moves this strip; calling again rebuilds
        // all tabs.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(pageListener);
        }
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        // Without a pager or adapter the strip stays empty and nothing listens.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        viewPager.addOnPageChangeListener(pageListener);
        PagerAdapter adapter = viewPager.getAdapter();
        // ColorStateList takes the first matching state set, and the empty set matches any state,
        // so selected tabs get colorPrimary and all others textColorPrimary.
        int[][] states = {{android.R.attr.state_selected}, {}};
        int[] colors = {ContextCompat.getColor(getContext(), R.color.colorPrimary),
                ContextCompat.getColor(getContext(), R.color.textColorPrimary)};
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(new ColorStateList(states, colors));
            tab.setPadding((int) (16 * density), (int) (12 * density), (int) (16 * density), (int) (12 * density));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mViewPager is read at click time; the pager then reports the change through
                    // pageListener.
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tab, mDistributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // The listener only reports later changes, so the pager's current page is marked here.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setSelected(i == position);
        }
        // Offset 0 snaps the indicator fully under the selected tab.
        mTabStrip.moveIndicator(position, 0);
    }

    /**
     * Holds the tabs and draws the dividers between them and the indicator under the current one,
     * shifted toward the next tab by the pager's scroll offset.
     */
    private class TabStrip extends LinearLayout {
        final Paint dividerPaint = new Paint();
        final Paint indicatorPaint = new Paint();
        int indicatorPadding;
        int position;
        float offset;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout without a background skips onDraw unless this is cleared, and then
            // the dividers and indicator would not appear.
            setWillNotDraw(false);
            dividerPaint.setStrokeWidth(density);
            indicatorPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }

        void moveIndicator(int position, float offset) {
            this.position = position;
            this.offset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            // With n tabs there are n - 1 dividers, one at each tab's right edge except the last,
            // drawn over the middle half of the height.
            for (int i = 0; i < getChildCount() - 1; i++) {
                float x = getChildAt(i).getRight();
                canvas.drawLine(x, height / 4f, x, height * 3 / 4f, dividerPaint);
            }
            View tab = getChildAt(position);
            if (tab == null) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = getChildAt(position + 1);
            if (offset > 0 && next != null) {
                // Moves each edge toward the next tab's edge; e.g. tab 0 to 100, next tab 100 to
                // 180 and offset 0.25 give 25 to 120.
                left += offset * (next.getLeft() - left);
                right += offset * (next.getRight() - right);
            }
            // A 2dp bar at the bottom, narrowed on each side by indicatorPadding.
            canvas.drawRect(left + indicatorPadding, height - 2 * density, right - indicatorPadding, height, indicatorPaint);
        }
    }
}
