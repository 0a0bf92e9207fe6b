/*
 * Numeric stepper: an inflated layout with minus and plus image buttons around an editable number
 * field. The value in num follows the field through a text watcher, which also corrects input and
 * notifies the listener. setNum writes into the field and so takes the same path. The buttons step
 * num by change, keep only positive results, and jump to defaultNum when num is 0.
 */
package com.fendebex.foreignexchange.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.util.DecimalUtils;
import com.fendebex.foreignexchange.util.SimpleTextWatcher;
import com.fendebex.foreignexchange.AppStyleables;

public class PlusMinusPicker extends LinearLayout {

    @BindView(R.id.minus)
    ImageView mMinus;
    @BindView(R.id.number)
    EditText mNumber;
    @BindView(R.id.plus)
    ImageView mPlus;

    private double num;
    private double change;
    /** 自动填补 */
    private double defaultNum;
    private boolean enabled;
    private int minusResId;
    private int plusResId;
    private boolean customColors;

    private OnNumberChangedListener numberChangedListener;

    /**
     * Writing corrected text re-enters this watcher with the new text, so the listener fires once,
     * for the corrected value. Examples: ".5" becomes "0.5"; with scale 2, "1.234" becomes "1.23",
     * and that second pass parses 1.23.
     */
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String num = s.toString().trim();
            if (num.startsWith(".")) {
                String text = "0" + num;
                mNumber.setText(text);
            } else {
                int index = num.indexOf(".");
                // scale -1 means no limit on decimals.
                if (index > -1 && PlusMinusPicker.this.scale > -1 && num.substring(index + 1).length() > scale) {
                    String text = num.substring(0, index + 1 + scale);
                    mNumber.setText(text);
                } else {
                    PlusMinusPicker.this.num = parseNum(num);
                    if (numberChangedListener != null) {
                        numberChangedListener.onNumberChanged(PlusMinusPicker.this.num);
                    }
                }
            }
        }
    };

    /**
     * Empty text counts as 0; other text goes to Double.valueOf, which throws
     * NumberFormatException when it is not a number.
     */
    private double parseNum(String num) {
        return !num.isEmpty() ? Double.valueOf(num) : 0.0;
    }

    /**
     * Set to -1 in initView, so setScale only has effect when called after construction.
     */
    private int scale;
    

    public PlusMinusPicker(Context context) {
        super(context);
        initView();
    }

    public PlusMinusPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before initView, which applies the icon ids and enabled flag.
        // The one-argument constructor skips this, leaving both ids 0 and enabled false.
        readAttributes(attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_plus_minus_picker, this, true);
        // Binding has to follow inflation, since it finds the three views in the inflated layout.
        ButterKnife.bind(this);
        mMinus.setImageResource(minusResId);
        mPlus.setImageResource(plusResId);
        mNumber.setEnabled(enabled);
        mNumber.addTextChangedListener(textWatcher);
        if (customColors) {
            mNumber.setTextColor(android.support.v4.content.res.ResourcesCompat.getColor(getResources(), R.color.CastleBlack, getContext().getTheme()));
            mNumber.setHintTextColor(android.support.v4.content.res.ResourcesCompat.getColor(getResources(), R.color.titleRightText, getContext().getTheme()));
        }

        // The buttons hide the cursor; tapping the field shows it again.
        mNumber.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mNumber.setCursorVisible(true);
            }
        });
        scale = -1;
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, AppStyleables.Styleables.PlusMinusPicker);
        enabled = attributes.getBoolean(0, true);
        minusResId = attributes.getResourceId(1, R.drawable.ic_white_minus);
        plusResId = attributes.getResourceId(2, R.drawable.ic_white_plus);
        customColors = attributes.getBoolean(3, false);
        attributes.recycle();
    }

    public double getNum() {
        return num;
    }

    /**
     * Example: with num 1 and change 0.5, minus gives 0.5; from 0.5 minus would give 0, which is
     * not positive, so the value stays. When num is 0 either button sets defaultNum instead of
     * stepping.
     */
    @OnClick({R.id.minus, R.id.plus})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.minus:
                mNumber.setCursorVisible(false);
                if (num == 0) {
                    // num is assigned directly, then setNum assigns it again, and the watcher
                    // parses it back from the text.
                    num = defaultNum;
                    setNum(num);
                } else {
                    double v = DecimalUtils.subtract(num, change).doubleValue();
                    if (v > 0) {
                        setNum(v);
                    }
                }
                break;
            case R.id.plus:
                mNumber.setCursorVisible(false);
                if (num == 0) {
                    num = defaultNum;
                    setNum(num);
                } else {
                    double v = DecimalUtils.add(num, change).doubleValue();
                    if (v > 0) {
                        setNum(v);
                    }
                }
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-adds the watcher that detaching removed; removing it first keeps it from being added
        // twice.
        if (mNumber != null) {
            mNumber.removeTextChangedListener(textWatcher);
            mNumber.addTextChangedListener(textWatcher);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with onAttachedToWindow, which adds the watcher again.
        super.onDetachedFromWindow();
        if (mNumber != null) {
            mNumber.removeTextChangedListener(textWatcher);
        }
    }

    public void setChange(double change) {
        this.change = change;
    }

    public void setEditTextHintText(CharSequence cs){
        mNumber.setHint(cs);
    }

    /**
     * 当前数字为0时，点击加减所填入的数字
     */
    public void setDefaultNum(double num) {
        this.defaultNum = num;
    }

    /**
     * With a scale, DecimalUtils formats the text; otherwise String.valueOf is used, which writes
     * 2 as "2.0". The watcher then parses the text back into num and notifies the listener.
     */
    public void setNum(double num) {
        this.num = num;
        if (scale != -1) {
            mNumber.setText(DecimalUtils.formatWithoutGrouping(this.num, scale));
        } else {
            mNumber.setText(String.valueOf(this.num));
        }
    }

    /**
     * Raw text goes through the watcher, which corrects it and updates num.
     */
    public void setNum(String num) {
        mNumber.setText(num);
    }

    public void setOnNumberChangedListener(OnNumberChangedListener listener) {
        numberChangedListener = listener;
    }

    /**
     * Only later text changes and setNum calls use the new scale; the text already shown is not
     * cut.
     */
    public void setScale(int scale) {
        this.scale = scale;
    }

    public interface OnNumberChangedListener {
        void onNumberChanged(double number);
    }

}
