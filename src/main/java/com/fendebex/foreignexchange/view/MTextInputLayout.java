/*
 * Builds a vertical form field from code: a horizontal row with a header label, an optional
 * one-pixel divider and an end container, then a one-pixel underline and an error line below. An
 * EditText added as a child is moved into the end container ahead of the clear/status icon, and a
 * child with id rightButton is placed after it. Validators come from styled attributes or from
 * addChecker and run when focus leaves the field, in drawableStateChanged. The first one that
 * fails is kept in failedChecker, which drives the error text and the end icon. While a failure is
 * recorded, each text change rechecks only that validator and clears it once it passes.
 */
package com.fendebex.foreignexchange.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.AppStyleables;

import java.util.ArrayList;
import java.util.List;

public class MTextInputLayout extends LinearLayout {
    private TextView errorView;
    private int normalLineColor;
    private int focusedLineColor;

    private Drawable clearDrawable;
    private Drawable failedDrawable;
    private Drawable validDrawable;

    private LinearLayout endContainer;
    private EditText editText;
    private ImageView clearIcon;
    private View underline;

    /**
     * Created lazily by appendChecker and stays null until a validator is added; updateErrorView,
     * updateErrorText and findFailedChecker treat null like an empty list.
     */
    private List<TextValidator> checkers;
    /**
     * The validator whose message is on screen; null means no failure is shown. It is set on focus
     * loss or by setFailedChecker and cleared by revalidate.
     */
    private TextValidator failedChecker;
    /**
     * Written only by findFailedChecker: true only when at least one validator exists and all of
     * them passed, so a field without validators never shows the valid icon.
     */
    private boolean valid = false;
    /**
     * Set the first time the field is seen focused and never reset, so validators run on focus
     * loss only after the field has once had focus.
     */
    private boolean wasFocused = false;
    /**
     * Re-entry guard: while drawableStateChanged updates child views, a nested call does nothing.
     */
    private boolean updatingState;

    public MTextInputLayout(Context context) {
        this(context, null);
    }

    public MTextInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.mTextInputLayoutStyle);
    }

    public MTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Adding children's states makes this layout's drawable state include the EditText's
        // focus; the same flag on the inner layouts passes it up, and focus checks read it through
        // getDrawableState().
        setAddStatesFromChildren(true);

        // Attributes are read by index; the lines below show what each index sets.
        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.Styleables.MTextInputLayout, defStyleAttr, 0);

        LinearLayout baseLayout = new LinearLayout(context);
        baseLayout.setAddStatesFromChildren(true);
        baseLayout.setOrientation(HORIZONTAL);
        addView(baseLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        TextView header = new TextView(context);
        header.setTextColor(a.getColor(1, Color.WHITE));
        header.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        // Header and end container split the row by weight; with the default end weight of 2 the
        // header gets one third of the width left after the divider and the end container two
        // thirds.
        LayoutParams headerParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F);
        headerParams.gravity = Gravity.CENTER;
        baseLayout.addView(header, headerParams);

        boolean showDivider = a.getBoolean(2, true);
        // Read before the divider branch because the divider and the unfocused underline share
        // this colour.
        normalLineColor = a.getColor(12, Color.WHITE);
        if (showDivider) {
            View divider = new View(context);
            LayoutParams dividerParams = new LayoutParams(1, LayoutParams.MATCH_PARENT);
            // These margins, the underline's top margin and the error padding are raw pixels, not
            // dip.
            dividerParams.setMargins(0, 8, 0, 8);
            divider.setBackgroundColor(normalLineColor);
            baseLayout.addView(divider, dividerParams);
        }

        this.endContainer = new LinearLayout(context);
        this.endContainer.setAddStatesFromChildren(true);
        this.endContainer.setOrientation(HORIZONTAL);
        float weight = a.getFloat(10, 2.0F);
        baseLayout.addView(this.endContainer, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));

        this.clearIcon = new ImageView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = a.getDimensionPixelSize(11, 0);
        params.gravity = Gravity.CENTER_VERTICAL;
        this.endContainer.addView(this.clearIcon, params);
        this.clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon clears text only while the field is focused; unfocused, it shows the
                // valid or failed mark and a tap does nothing.
                if (containsState(getDrawableState(), android.R.attr.state_focused)) {
                    MTextInputLayout.this.editText.setText("");
                }
            }
        });

        this.underline = new View(context);
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lineParams.topMargin = 16;
        addView(this.underline, lineParams);

        this.errorView = new TextView(context);
        this.errorView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        this.errorView.setPadding(0, 8, 0, 8);
        addView(this.errorView);

        this.clearDrawable = a.getDrawable(3);
        this.failedDrawable = a.getDrawable(4);
        this.validDrawable = a.getDrawable(5);
        String headerText = a.getString(0);
        this.focusedLineColor = a.getColor(6, Color.WHITE);

        String errorReg = a.getString(7);
        String errorMessage = a.getString(8);
        String requiredMessage = a.getString(9);
        // Every value is read before recycle, after which the TypedArray must not be used.
        a.recycle();

        // The required-text validator goes in first, so when both it and the pattern fail,
        // findFailedChecker returns it and its message is shown.
        if (!TextUtils.isEmpty(requiredMessage)) {
            appendChecker(new NonEmptyTextValidator(requiredMessage));
        }
        if (!TextUtils.isEmpty(errorReg)) {
            appendChecker(new PatternChecker(errorReg, errorMessage));
        }
        header.setText(headerText);
        // Reserves the error line when validators exist, or removes it otherwise.
        updateErrorView();
    }

    /**
     * Does nothing before an EditText is attached. Focused: the clear icon shows only for
     * non-empty text. Unfocused: the failed icon if a
     * checker failed, the valid icon if the last check passed, otherwise hidden.
     */
    private void updateClearIcon(boolean focused) {
        if (this.editText != null) {
            if (focused) {
                boolean hasText = !TextUtils.isEmpty(this.editText.getText());
                if (hasText) {
                    this.clearIcon.setVisibility(VISIBLE);
                    this.clearIcon.setImageDrawable(this.clearDrawable);
                } else {
                    this.clearIcon.setVisibility(GONE);
                }
            } else if (this.failedChecker == null) {
                if (valid) {//没有错误
                    this.clearIcon.setVisibility(VISIBLE);
                    this.clearIcon.setImageDrawable(this.validDrawable);
                } else {
                    this.clearIcon.setVisibility(GONE);
                }
            } else {
                this.clearIcon.setVisibility(VISIBLE);
                this.clearIcon.setImageDrawable(this.failedDrawable);
            }
        }
    }

    private void appendChecker(TextValidator checker) {
        if (this.checkers == null) {
            this.checkers = new ArrayList<>();
        }
        this.checkers.add(checker);
    }

    private void updateLineColor(boolean focused) {
        if (this.underline != null) {
            if (focused) {
                this.underline.setBackgroundColor(this.focusedLineColor);
            } else {
                this.underline.setBackgroundColor(this.normalLineColor);
            }
        }
    }

    /**
     * Linear scan of a drawable-state array for one state attribute.
     */
    private static boolean containsState(int[] states, int state) {
        for (int s : states) {
            if (s == state) {
                return true;
            }
        }
        return false;
    }

    /**
     * Logs the validator count, then keeps the error line INVISIBLE (still taking its height) when
     * validators exist so showing an error does not change the layout height; otherwise it is
     * GONE.
     */
    private void updateErrorView() {
        com.orhanobut.logger.Logger.d(this.checkers == null ? "null" : this.checkers.size() + "", new Object[0]);
        if (this.checkers != null && this.checkers.size() != 0) {
            this.errorView.setTextColor(this.focusedLineColor);
            this.errorView.setVisibility(INVISIBLE);
            com.orhanobut.logger.Logger.d(this.toString() + " ErrorView INVISIBLE", new Object[0]);
        } else {
            this.errorView.setVisibility(GONE);
            com.orhanobut.logger.Logger.d(this.toString() + " ErrorView GONE", new Object[0]);
        }
        this.requestLayout();
    }

    /**
     * Shows the failed validator's text; with no failure it repeats the INVISIBLE-or-GONE choice
     * of updateErrorView.
     */
    private void updateErrorText() {
        if (this.failedChecker == null) {
            if (this.errorView != null) {
                if (this.checkers != null && this.checkers.size() != 0) {
                    this.errorView.setVisibility(INVISIBLE);
                } else {
                    this.errorView.setVisibility(GONE);
                }
            }
        } else {
            this.errorView.setVisibility(VISIBLE);
            this.errorView.setText(this.failedChecker.getText());
        }
    }


    /**
     * Rechecks only the recorded failing validator against the current text and clears it on
     * success; the other validators are not run here. Both callers call it only when failedChecker
     * is non-null.
     */
    public void revalidate() {
        String text = this.editText.getText().toString();
        if (this.failedChecker.isValid(text)) {
            this.failedChecker = null;
        }
    }

    /**
     * ViewGroup's other addView overloads end here, so XML children pass through too; the views
     * the constructor adds are not EditTexts and reach the super branch.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof EditText) {
            // For the EditText and the right button, the caller's index and params are ignored and
            // replaced.
            LayoutParams editParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F);
            editParams.gravity = Gravity.CENTER_VERTICAL;
            // Index 0 puts the EditText before the clear icon in the end container.
            this.endContainer.addView(child, 0, editParams);
            this.editText = (EditText) child;
            this.editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // While focused the clear icon shows once text exists and hides when the text
                    // is emptied; text set on an unfocused field keeps its valid or failed mark.
                    MTextInputLayout.this.updateClearIcon(
                            containsState(getDrawableState(), android.R.attr.state_focused));
                    // Only a displayed failure is rechecked while typing, so the error disappears
                    // as soon as the text satisfies that rule.
                    if (failedChecker != null) {
                        revalidate();
                        updateErrorText();
                    }
                }
            });
        }else if (child.getId() == R.id.rightButton) {
            LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rightParams.setMarginStart(10);
            rightParams.gravity = Gravity.CENTER_VERTICAL;
            this.endContainer.addView(child, rightParams);
        } else {
            super.addView(child, index, params);
        }

    }

    /**
     * Same recheck as on typing, but the icon is redrawn as unfocused; after a cleared failure,
     * valid still holds the false written when the failure was found, so the icon is hidden rather
     * than marked valid.
     */
    public void refreshValidation() {
        if (this.failedChecker != null) {
            revalidate();
            updateErrorText();
            updateClearIcon(false);
        }
    }

    /**
     * Unlike appendChecker, also refreshes the error line so space is reserved once the first
     * validator exists.
     */
    public void addChecker(TextValidator checker) {
        appendChecker(checker);
        updateErrorView();
    }

    /**
     * Runs validators in insertion order and returns the first failure, updating valid as it goes.
     * With no validators it returns null but sets valid false, so isValid reports true while the
     * valid icon stays hidden.
     */
    public TextValidator findFailedChecker() {
        if (this.checkers != null) {
            // Needs an attached EditText whenever validators exist.
            String text = this.editText.getText().toString();

            for (TextValidator checker : checkers) {
                if (!checker.isValid(text)) {
                    valid = false;
                    return checker;
                }
            }
            valid = true;

            return null;
        } else {
            valid = false;
            return null;
        }
    }

    public boolean isValid() {
        return findFailedChecker() == null;
    }

    /**
     * Runs on every drawable state change, including focus entering or leaving the EditText.
     */
    @Override
    protected void drawableStateChanged() {
        if (!updatingState) {
            updatingState = true;
            super.drawableStateChanged();
            boolean focused = containsState(getDrawableState(), android.R.attr.state_focused);
            // Validation runs on any state change while unfocused once the field has had focus,
            // not only on the change that removed focus.
            if (!focused) {
                if (wasFocused) {
                    this.failedChecker = findFailedChecker();
                }
            }
            // Underline, icon and error line are refreshed on every state change, focused or not.
            updateLineColor(focused);
            updateClearIcon(focused);
            updateErrorText();
            if (focused) {
                wasFocused = true;
            }
            updatingState = false;
        }
    }

    /**
     * Shows the given validator's text at once without running any check; null hides it. The end
     * icon is not redrawn until the next state or text change.
     */
    public void setFailedChecker(TextValidator failedChecker) {
        this.failedChecker = failedChecker;
        updateErrorText();
    }
}
