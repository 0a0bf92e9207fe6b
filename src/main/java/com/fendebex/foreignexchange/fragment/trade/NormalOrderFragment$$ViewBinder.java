/*
 * Wires the order-form widgets of NormalOrderFragment to its fields and direction clicks, and
 * later undoes that wiring. bind looks up each required view in the source, casts it to the
 * field's type and assigns it. The two direction views are also kept in a Binding and given click
 * listeners that forward to target.onClick. The returned Binding is the Unbinder; one call to its
 * unbind nulls every bound field and removes both listeners.
 */
package com.fendebex.foreignexchange.fragment.trade;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class NormalOrderFragment$$ViewBinder<T extends NormalOrderFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The holder is made first so that each direction view can be recorded in it as soon as it
        // is found, which clearFields later needs for detaching listeners.
        Binding<T> unbinder = createHolder(target);
        // findRequiredView fails with a message naming the field when the layout lacks the id, so
        // every one of these views must exist in the inflated layout.
        target.mSettingsToggle = finder.castView(
                finder.findRequiredView(source, R.id.settingsToggle, "field 'mSettingsToggle'"),
                R.id.settingsToggle, "field 'mSettingsToggle'");
        target.mStopLossProfitArea = finder.castView(
                finder.findRequiredView(source, R.id.stopLossProfitArea, "field 'mStopLossProfitArea'"),
                R.id.stopLossProfitArea, "field 'mStopLossProfitArea'");
        target.mHandsNum = finder.castView(
                finder.findRequiredView(source, R.id.handsNum, "field 'mHandsNum'"),
                R.id.handsNum, "field 'mHandsNum'");
        target.mMarginDescription = finder.castView(
                finder.findRequiredView(source, R.id.marginDescription, "field 'mMarginDescription'"),
                R.id.marginDescription, "field 'mMarginDescription'");
        // One lookup serves both the field and the click handler, so the description names both in
        // any failure message.
        View view = finder.findRequiredView(source, R.id.longDirection, "field 'mLongDirection' and method 'onClick'");
        target.mLongDirection = finder.castView(view, R.id.longDirection, "field 'mLongDirection'");
        unbinder.longDirectionView = view;
        // The debouncing listener collapses rapid repeated taps into one call, so a quick double
        // tap does not run the direction switch twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.shortDirection, "field 'mShortDirection' and method 'onClick'");
        target.mShortDirection = finder.castView(view, R.id.shortDirection, "field 'mShortDirection'");
        unbinder.shortDirectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mStopLossRange = finder.castView(
                finder.findRequiredView(source, R.id.stopLossRange, "field 'mStopLossRange'"),
                R.id.stopLossRange, "field 'mStopLossRange'");
        target.mStopLossPrice = finder.castView(
                finder.findRequiredView(source, R.id.stopLossPrice, "field 'mStopLossPrice'"),
                R.id.stopLossPrice, "field 'mStopLossPrice'");
        target.mStopLossDescription = finder.castView(
                finder.findRequiredView(source, R.id.stopLossDescription, "field 'mStopLossDescription'"),
                R.id.stopLossDescription, "field 'mStopLossDescription'");
        target.mStopProfitRange = finder.castView(
                finder.findRequiredView(source, R.id.stopProfitRange, "field 'mStopProfitRange'"),
                R.id.stopProfitRange, "field 'mStopProfitRange'");
        target.mStopProfitPrice = finder.castView(
                finder.findRequiredView(source, R.id.stopProfitPrice, "field 'mStopProfitPrice'"),
                R.id.stopProfitPrice, "field 'mStopProfitPrice'");
        target.mStopProfitDescription = finder.castView(
                finder.findRequiredView(source, R.id.stopProfitDescription, "field 'mStopProfitDescription'"),
                R.id.stopProfitDescription, "field 'mStopProfitDescription'");
        // The caller keeps this Unbinder and must call unbind once when the views go away.
        return unbinder;
    }

    /**
     * Protected so that a subclass binder can return its own Binding subtype.
     */
    protected Binding<T> createHolder(T view) {
        return new Binding<T>(view);
    }


    protected static class Binding<T extends NormalOrderFragment> implements Unbinder {
        /**
         * Nulled by unbind; a null value marks the binding as already released.
         */
        private T target;

        /**
         * Held apart from the target's fields because clearFields nulls mLongDirection but still
         * needs the view to remove its listener.
         */
        View longDirectionView;
        View shortDirectionView;

        protected Binding(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second call throws IllegalStateException instead of repeating the cleanup.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            this.target = null;
        }

        protected void clearFields(T target) {
            target.mSettingsToggle = null;
            target.mStopLossProfitArea = null;
            target.mHandsNum = null;
            target.mMarginDescription = null;
            // The anonymous listener holds the target, so clearing it drops the view's reference
            // to the fragment before the field itself is nulled.
            this.longDirectionView.setOnClickListener(null);
            target.mLongDirection = null;
            this.shortDirectionView.setOnClickListener(null);
            target.mShortDirection = null;
            target.mStopLossRange = null;
            target.mStopLossPrice = null;
            target.mStopLossDescription = null;
            target.mStopProfitRange = null;
            target.mStopProfitPrice = null;
            target.mStopProfitDescription = null;
        }
    }
}
