/*
 * Binds the deposit screen's amount input, next button, rate label, equivalent-value label and
 * radio group into the activity. It also routes debounced clicks on the next button to
 * onViewClicked. The next button serves both as a field and as a click source, so one lookup
 * covers both uses, and the unbinder keeps the view so it can remove the listener later. unbind
 * works once, and a second call throws.
 */
package com.fendebex.foreignexchange.activity.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class DepositActivity$$ViewBinder<T extends DepositActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        DepositUnbinder<T> unbinder = createUnbinder(target);
        target.amountInput = finder.castView(finder.findRequiredView(source, R.id.amount_input, "field 'amountInput'"), R.id.amount_input, "field 'amountInput'");
        View btnNextView;
        // The description names both uses, so the error for a missing btn_next covers either
        // purpose.
        btnNextView = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = finder.castView(btnNextView, R.id.btn_next, "field 'btnNext'");
        // The unbinder's own copy of the view outlives the target field, which clearFields sets to
        // null.
        unbinder.btnNextView = btnNextView;
        btnNextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // onViewClicked takes no view, because only this one button calls it.
                target.onViewClicked();
            }
        });
        target.mExchangeRate = finder.castView(finder.findRequiredView(source, R.id.exchangeRate, "field 'mExchangeRate'"), R.id.exchangeRate, "field 'mExchangeRate'");
        target.mEqualValue = finder.castView(finder.findRequiredView(source, R.id.equal_value, "field 'mEqualValue'"), R.id.equal_value, "field 'mEqualValue'");
        target.mRadioGroup = finder.castView(finder.findRequiredView(source, R.id.radioGroup, "field 'mRadioGroup'"), R.id.radioGroup, "field 'mRadioGroup'");
        return unbinder;
    }

    protected DepositUnbinder<T> createUnbinder(T target) {
        return new DepositUnbinder<T>(target);
    }

    protected static class DepositUnbinder<T extends DepositActivity> implements Unbinder {
        View btnNextView;
        private T target;

        protected DepositUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            this.target = null;
        }

        protected void clearFields(T target) {
            target.amountInput = null;
            // Uses the unbinder's own reference to the button, so removing the listener does not
            // depend on the target's field.
            btnNextView.setOnClickListener(null);
            target.btnNext = null;
            target.mExchangeRate = null;
            target.mEqualValue = null;
            target.mRadioGroup = null;
        }
    }
}
