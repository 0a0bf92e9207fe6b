/*
 * Binds the minus, number and plus views of a PlusMinusPicker by id and sends clicks on minus and
 * plus to its onClick, returning an unbinder that later clears those fields and listeners. The
 * unbinder keeps its own references to the two clickable views so it can still remove their
 * listeners while it nulls the target's fields.
 */
package com.fendebex.foreignexchange.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fendebex.foreignexchange.R;

public class PlusMinusPicker$$ViewBinder<T extends PlusMinusPicker> implements butterknife.internal.ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        PickerUnbinder<T> unbinder = createUnbinder(target);

        View view;
        view = finder.findRequiredView(source, R.id.minus, "field 'mMinus' and method 'onClick'");
        target.mMinus = finder.castView(view, R.id.minus, "field 'mMinus'");
        unbinder.minusView = view;
        // The debouncing listener handles only one click per frame, so a burst of taps within a
        // frame steps the number once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.number, "field 'mNumber'");
        target.mNumber = finder.castView(view, R.id.number, "field 'mNumber'");
        view = finder.findRequiredView(source, R.id.plus, "field 'mPlus' and method 'onClick'");
        target.mPlus = finder.castView(view, R.id.plus, "field 'mPlus'");
        unbinder.plusView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        return unbinder;
    }

    protected PickerUnbinder<T> createUnbinder(T target) {
        return new PickerUnbinder<>(target);
    }


    /**
     * Holds the target until unbind; the view fields are filled by bind.
     */
    protected static class PickerUnbinder<T extends PlusMinusPicker> implements Unbinder {

        private T target;
        View minusView;
        View plusView;

        protected PickerUnbinder(T target) {
            this.target = target;
        }

        /**
         * A second unbind throws, because target is nulled once bindings are cleared.
         */
        @Override
        public final void unbind() {
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearBindings(target);
            target = null;
        }

        /**
         * Protected so a subclass binder can clear extra bindings as well.
         */
        protected void clearBindings(T target) {
            minusView.setOnClickListener(null);
            target.mMinus = null;
            target.mNumber = null;
            plusView.setOnClickListener(null);
            target.mPlus = null;
        }
    }
}
