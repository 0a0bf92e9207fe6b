/*
 * Builds a horizontal row of equally weighted tabs, each a text view with its icon above its
 * title, from fixed icon and title resource arrays. The constructor reads the styling attributes
 * first and then builds the tabs, because each tab is created from the stored text size, color and
 * padding. A click reports the tab's position to the registered listener, which it reads back from
 * the view's tag. A click does not change the selection itself, so the listener or other caller
 * has to call setSelectedTab to move the highlight.
 */
package com.fendebex.foreignexchange.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendebex.foreignexchange.AppStyleables;
import com.fendebex.foreignexchange.R;

public class BottomTabs extends LinearLayout {

    private int[] tabIcons;
    private int[] tabTitles;
    private int tabCount;

    private int tabTextSize;
    private ColorStateList tabTextColor;
    private int tabDrawablePadding;

    private OnTabClickListener onTabClickListener;

    public interface OnTabClickListener {
        void onTabClick(int position);
    }



    public BottomTabs(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Must run before initTabs, because createTab reads tabTextSize, tabTextColor and
        // tabDrawablePadding, and these are only set here.
        readAttributes(attrs);

        initTabs();
    }

    private void initTabs() {
        tabIcons = new int[]{
                R.drawable.tab_market,
                R.drawable.tab_order,
                R.drawable.tab_news,
                R.drawable.tab_mine
        };

        tabTitles = new int[]{
                R.string.market,
                R.string.order,
                R.string.news,
                R.string.mine
        };
        setOrientation(HORIZONTAL);
        if (tabIcons != null && tabTitles != null) {
            // The tab count is the shorter of the two arrays, so a title never lacks an icon; four
            // icons and four titles give four tabs.
            tabCount = Math.min(tabIcons.length, tabTitles.length);
        }

        for (int i = 0; i < tabCount; i++) {
            // With WRAP_CONTENT width and weight 1 on every tab, the leftover horizontal space is
            // split equally, so each of four tabs gets a quarter of it.
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            addView(createTab(i), lp);
        }

        // Marks the first tab as selected initially; with no tabs the range check in
        // setSelectedTab makes this do nothing.
        setSelectedTab(0);
    }

    private void readAttributes(AttributeSet attrs) {
        // The attributes are read by positions 0, 1 and 2 of this styleable array, so those
        // positions must match the attribute order there.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppStyleables.Styleables.BottomTabs);

        // The result is in whole pixels, with a default of 12 when the attribute is absent, and it
        // is later applied with COMPLEX_UNIT_PX rather than as sp.
        tabTextSize = typedArray.getDimensionPixelOffset(0, 12);
        tabTextColor = typedArray.getColorStateList(1);
        tabDrawablePadding = typedArray.getDimensionPixelOffset(2, 0);

        // The typed array must not be used after it is recycled, so every value is copied into a
        // field first.
        typedArray.recycle();
    }

    private View createTab(int position) {
        TextView tab = new TextView(getContext());
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        // Without a color attribute, one fixed color is used for every state, so selected and
        // unselected tabs then look the same.
        tab.setTextColor(tabTextColor != null ? tabTextColor : ColorStateList.valueOf(0));
        tab.setText(tabTitles[position]);
        tab.setCompoundDrawablePadding(tabDrawablePadding);
        // Placing the icon in the top slot stacks it above the title, using the drawable's own
        // size.
        tab.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[position], 0, 0);
        tab.setGravity(Gravity.CENTER);
        // The position is stored on the view so the shared click logic below can tell which tab
        // was pressed.
        tab.setTag(R.id.item_data, position);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This unboxes the Integer tag set in createTab, so the tag must stay an int
                // position.
                int position = (int) v.getTag(R.id.item_data);

                // With no listener set, clicks are ignored entirely.
                if (onTabClickListener != null) {
                    onTabClickListener.onTabClick(position);
                }
            }
        });

        return tab;
    }

    private void clearSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(false);
        }
    }

    public void setSelectedTab(int position) {
        // Out-of-range positions, for example 4 when there are four tabs, are ignored without
        // changing the current selection.
        if (position < 0 || position >= tabCount) {
            return;
        }

        clearSelection();

        // The child index equals the tab position because initTabs adds the tabs in order and this
        // class adds no other children.
        View tab = getChildAt(position);
        tab.setSelected(true);
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

}
