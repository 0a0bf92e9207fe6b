/*
 * Builds a clickable horizontal row from layout attributes: an icon view, added only when one is
 * given, then a label that takes the free width, then a sub text at the right end. The sub text
 * view is the only child kept in a field, so setSubText and getSubText are the only way to change
 * or read a text after construction.
 */
package com.fendebex.foreignexchange.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendebex.foreignexchange.R;

/**
 * A clickable row: an optional icon, a label and, at the right end, a sub text such as a value or a
 * status. In a layout they come from app:rowIcon, app:rowText and app:rowSubText.
 */
public class IconTextRow extends LinearLayout {
    private final TextView mSubText;

    public IconTextRow(Context context) {
        this(context, null);
    }

    public IconTextRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // This is 16dp in pixels, e.g. 32 px at density 2. It is the side padding, half of it is
        // the gap after the icon, and three times it is the minimum height.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(3 * padding);

        // With the one-argument constructor attrs is null, so every attribute reads as null and
        // the row has no icon and empty texts.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconTextRow);
        Drawable icon = a.getDrawable(R.styleable.IconTextRow_rowIcon);
        if (icon != null) {
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            iconView.setPadding(0, 0, padding / 2, 0);
            addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        TextView text = new TextView(context);
        text.setText(a.getString(R.styleable.IconTextRow_rowText));
        text.setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary));
        // Width 0 with weight 1 gives the label all the space the icon and sub text leave, which
        // pushes the sub text to the right edge.
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSubText = new TextView(context);
        mSubText.setText(a.getString(R.styleable.IconTextRow_rowSubText));
        addView(mSubText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        a.recycle();
    }

    public void setSubText(String subText) {
        mSubText.setText(subText);
    }

    /**
     * "" when no sub text is set.
     */
    public String getSubText() {
        return mSubText.getText().toString();
    }
}
