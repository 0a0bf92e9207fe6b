/*
 * Wires the deposit account selection screen. Three views go into the activity's fields, and the
 * card row and the next button each get a debounced click listener that calls the activity's
 * single onViewClicked handler with the clicked view. The unbinder keeps the two clickable views
 * itself, because the activity has no fields for them, so that clearFields can remove their
 * listeners. Calling unbind a second time throws.
 */
package com.fendebex.foreignexchange.activity.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class DepositAccountSelectActivity$$ViewBinder<T extends DepositAccountSelectActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        DepositAccountSelectUnbinder<T> unbinder = createUnbinder(target);
        target.mAmount = finder.castView(finder.findRequiredView(source, R.id.amount_input, "field 'mAmount'"), R.id.amount_input, "field 'mAmount'");
        target.mBankInfo = finder.castView(finder.findRequiredView(source, R.id.bankInfo, "field 'mBankInfo'"), R.id.bankInfo, "field 'mBankInfo'");
        target.mBankIcon = finder.castView(finder.findRequiredView(source, R.id.bankIcon, "field 'mBankIcon'"), R.id.bankIcon, "field 'mBankIcon'");
        // The card row is looked up only for its click, so it is stored on the unbinder rather
        // than on the target.
        unbinder.selectBankCardView = finder.findRequiredView(source, R.id.selectBankCard, "method 'onViewClicked'");
        // Passing the view lets onViewClicked tell the row from the button by its id, and
        // DebouncingOnClickListener drops rapid repeated clicks.
        unbinder.selectBankCardView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        unbinder.btnNextView = finder.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
        unbinder.btnNextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        return unbinder;
    }

    protected DepositAccountSelectUnbinder<T> createUnbinder(T target) {
        return new DepositAccountSelectUnbinder<T>(target);
    }

    protected static class DepositAccountSelectUnbinder<T extends DepositAccountSelectActivity> implements Unbinder {
        View selectBankCardView;
        View btnNextView;
        private T target;

        protected DepositAccountSelectUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            this.target = null;
        }

        /**
         * Besides nulling the fields, it removes both listeners so the anonymous classes that
         * capture the target are no longer reachable from the views.
         */
        protected void clearFields(T target) {
            target.mAmount = null;
            target.mBankInfo = null;
            target.mBankIcon = null;
            selectBankCardView.setOnClickListener(null);
            btnNextView.setOnClickListener(null);
        }
    }
}
