package com.fendebex.foreignexchange.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendebex.foreignexchange.R;

/**
 * The bar at the top of a screen: a centred title and an optional right view (text and/or icon)
 * that the screen gives a click listener. In a layout the title, right text and right icon come from
 * app:titleBarTitle, app:titleBarRightText and app:titleBarRightIcon. A view declared inside the bar
 * becomes its custom centre view and takes the title's place.
 */
public class TitleBar extends RelativeLayout {
    private final TextView mTitle;
    private final TextView mRightView;
    private View mCustomView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundResource(R.color.colorPrimary);
        }
        int textColor = ContextCompat.getColor(context, R.color.titleRightText);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setMinimumHeight(4 * padding);

        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setTextColor(textColor);
        mTitle.setSingleLine();
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitle, titleParams);

        mRightView = new TextView(context);
        mRightView.setGravity(Gravity.CENTER_VERTICAL);
        mRightView.setPadding(padding, 0, padding, 0);
        mRightView.setTextColor(textColor);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(mRightView, rightParams);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        mTitle.setText(a.getString(R.styleable.TitleBar_titleBarTitle));
        mRightView.setText(a.getString(R.styleable.TitleBar_titleBarRightText));
        Drawable rightIcon = a.getDrawable(R.styleable.TitleBar_titleBarRightIcon);
        a.recycle();
        mRightView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightIcon, null);
        if (rightIcon == null && TextUtils.isEmpty(mRightView.getText())) {
            mRightView.setVisibility(GONE);
        }
    }

    /**
     * The first view declared inside the bar in its layout is the custom centre view.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mTitle && child != mRightView) {
                mCustomView = child;
                ((LayoutParams) child.getLayoutParams()).addRule(CENTER_IN_PARENT);
                mTitle.setVisibility(GONE);
                break;
            }
        }
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    /**
     * Null when the layout declares no view inside the bar.
     */
    public View getCustomView() {
        return mCustomView;
    }

    public void setOnRightViewClickListener(View.OnClickListener listener) {
        mRightView.setOnClickListener(listener);
    }
}
