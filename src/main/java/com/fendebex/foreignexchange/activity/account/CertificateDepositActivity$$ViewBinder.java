/*
 * Binds the six text views of the certificate screen into the activity's fields and returns an
 * unbinder that sets them back to null. bind creates the unbinder first, so it holds the same
 * target, and then looks up each view by resource id in the given source, casts it to the field's
 * type and assigns it. The unbinder can be used only once: unbind clears the fields and then drops
 * its target, and a second call throws.
 */
package com.fendebex.foreignexchange.activity.account;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class CertificateDepositActivity$$ViewBinder<T extends CertificateDepositActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // createUnbinder is protected, so a subclass can override it to return its own unbinder
        // subclass.
        CertificateDepositUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails with the quoted field description when the layout lacks the id,
        // so a missing view stops binding here instead of leaving a null field.
        target.mTransactionTime = finder.castView(finder.findRequiredView(source, R.id.transaction_time, "field 'mTransactionTime'"), R.id.transaction_time, "field 'mTransactionTime'");
        target.mTransactionOrder = finder.castView(finder.findRequiredView(source, R.id.transaction_order, "field 'mTransactionOrder'"), R.id.transaction_order, "field 'mTransactionOrder'");
        target.mTransactionAmount = finder.castView(finder.findRequiredView(source, R.id.transaction_amount, "field 'mTransactionAmount'"), R.id.transaction_amount, "field 'mTransactionAmount'");
        target.mBankCardNumber = finder.castView(finder.findRequiredView(source, R.id.bank_card_number, "field 'mBankCardNumber'"), R.id.bank_card_number, "field 'mBankCardNumber'");
        target.mName = finder.castView(finder.findRequiredView(source, R.id.name, "field 'mName'"), R.id.name, "field 'mName'");
        target.mIdCardNumber = finder.castView(finder.findRequiredView(source, R.id.id_card_number, "field 'mIdCardNumber'"), R.id.id_card_number, "field 'mIdCardNumber'");
        return unbinder;
    }

    protected CertificateDepositUnbinder<T> createUnbinder(T target) {
        return new CertificateDepositUnbinder<T>(target);
    }

    protected static class CertificateDepositUnbinder<T extends CertificateDepositActivity> implements Unbinder {
        private T target;

        protected CertificateDepositUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target marks an unbinder that has already been used, and clearing twice is
            // treated as a caller error.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            this.target = null;
        }

        /**
         * Sets every bound field back to null so the activity no longer references the views.
         */
        protected void clearFields(T target) {
            target.mTransactionTime = null;
            target.mTransactionOrder = null;
            target.mTransactionAmount = null;
            target.mBankCardNumber = null;
            target.mName = null;
            target.mIdCardNumber = null;
        }
    }
}
