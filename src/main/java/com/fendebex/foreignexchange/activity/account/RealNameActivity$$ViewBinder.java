/*
 * Looks up the name and ID number views in the bound source and stores them in the activity's two
 * fields. The returned unbinder later nulls those same fields, and a second unbind call is
 * rejected.
 */
package com.fendebex.foreignexchange.activity.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class RealNameActivity$$ViewBinder<T extends RealNameActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        ViewUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails when the view is absent, and castView fails when the view has the
        // wrong type; the quoted text names the field in that error.
        view = finder.findRequiredView(source, R.id.name, "field 'mName'");
        target.mName = finder.castView(view, R.id.name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.idCardNumber, "field 'mIdCardNumber'");
        target.mIdCardNumber = finder.castView(view, R.id.idCardNumber, "field 'mIdCardNumber'");
        return unbinder;
    }

    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

    protected static class ViewUnbinder<T extends RealNameActivity> implements Unbinder {
        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target doubles as the already-unbound flag: it is nulled after clearing, so a
            // repeated call reaches this throw.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        protected void clearFields(T target) {
            target.mName = null;
            target.mIdCardNumber = null;
        }
    }
}
