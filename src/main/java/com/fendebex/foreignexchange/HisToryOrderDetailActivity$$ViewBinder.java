/*
 * Binds the views of HisToryOrderDetailActivity to its fields and later clears them. bind looks up
 * each view id in the source with findRequiredView, which fails when the id is missing. It casts
 * each view to its field's type and assigns it, then returns a ViewBindingHolder as the Unbinder.
 * Calling unbind on that holder nulls the same fields. The lists in bind and unbind must stay
 * matched with the activity's @BindView fields and with the ids in its layout, or binding fails or
 * fields stay set after unbind.
 */
package com.fendebex.foreignexchange;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class HisToryOrderDetailActivity$$ViewBinder<T extends HisToryOrderDetailActivity> implements ViewBinder<T> {
    /**
     * source is the object searched for views, passed in by ButterKnife.bind. Each quoted string
     * names the field in the error message when a view is missing or has the wrong type.
     */
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        // The holder only keeps a reference to target, so creating it before the lookups changes
        // nothing if a lookup throws.
        ViewBindingHolder<T> viewBinding = createBinding(target);
        target.mVarietyName = (TextView)finder.castView(finder.findRequiredView(source, R.id.varietyName, "field 'mVarietyName'"), R.id.varietyName, "field 'mVarietyName'");
        target.mTradeType = (TextView)finder.castView(finder.findRequiredView(source, R.id.tradeType, "field 'mTradeType'"), R.id.tradeType, "field 'mTradeType'");
        target.mHandsNum = (TextView)finder.castView(finder.findRequiredView(source, R.id.handsNum, "field 'mHandsNum'"), R.id.handsNum, "field 'mHandsNum'");
        target.mProfitLoss = (TextView)finder.castView(finder.findRequiredView(source, R.id.profitLoss, "field 'mProfitLoss'"), R.id.profitLoss, "field 'mProfitLoss'");
        target.mOpenPositionPrice = (TextView)finder.castView(finder.findRequiredView(source, R.id.openPositionPrice, "field 'mOpenPositionPrice'"), R.id.openPositionPrice, "field 'mOpenPositionPrice'");
        target.mClosePositionPrice = (TextView)finder.castView(finder.findRequiredView(source, R.id.closePositionPrice, "field 'mClosePositionPrice'"), R.id.closePositionPrice, "field 'mClosePositionPrice'");
        target.mStopLossPrice = (TextView)finder.castView(finder.findRequiredView(source, R.id.stopLossPrice, "field 'mStopLossPrice'"), R.id.stopLossPrice, "field 'mStopLossPrice'");
        target.mStopProfitPrice = (TextView)finder.castView(finder.findRequiredView(source, R.id.stopProfitPrice, "field 'mStopProfitPrice'"), R.id.stopProfitPrice, "field 'mStopProfitPrice'");
        target.mOpentime = (TextView)finder.castView(finder.findRequiredView(source, R.id.opentime, "field 'mOpentime'"), R.id.opentime, "field 'mOpentime'");
        target.mEndtime = (TextView)finder.castView(finder.findRequiredView(source, R.id.endtime, "field 'mEndtime'"), R.id.endtime, "field 'mEndtime'");
        target.mMargin = (TextView)finder.castView(finder.findRequiredView(source, R.id.margin, "field 'mMargin'"), R.id.margin, "field 'mMargin'");
        target.mOvernightInterest = (TextView)finder.castView(finder.findRequiredView(source, R.id.overnightInterest, "field 'mOvernightInterest'"), R.id.overnightInterest, "field 'mOvernightInterest'");
        target.mHandingCharge = (TextView)finder.castView(finder.findRequiredView(source, R.id.handingCharge, "field 'mHandingCharge'"), R.id.handingCharge, "field 'mHandingCharge'");
        target.mOrderNumber = (TextView)finder.castView(finder.findRequiredView(source, R.id.orderNumber, "field 'mOrderNumber'"), R.id.orderNumber, "field 'mOrderNumber'");
        target.mSetStopProfitStopLossButton = (TextView)finder.castView(finder.findRequiredView(source, R.id.setStopProfitStopLossButton, "field 'mSetStopProfitStopLossButton'"), R.id.setStopProfitStopLossButton, "field 'mSetStopProfitStopLossButton'");
        target.mClosePositionButton = (TextView)finder.castView(finder.findRequiredView(source, R.id.closePositionButton, "field 'mClosePositionButton'"), R.id.closePositionButton, "field 'mClosePositionButton'");
        // This is the only field bound as a LinearLayout, and the cast must match the view type in
        // the layout.
        target.mButtomLayout = (LinearLayout)finder.castView(finder.findRequiredView(source, R.id.buttom_layout, "field 'mButtomLayout'"), R.id.buttom_layout, "field 'mButtomLayout'");
        return viewBinding;
    }

    /**
     * Protected, so a subclass binder can return its own holder, for example one that also clears
     * extra fields.
     */
    protected ViewBindingHolder<T> createBinding(final T target) {
        return new ViewBindingHolder<>(target);
    }

    /**
     * Keeps the target from bind until unbind. A null target marks the bindings as cleared.
     */
    protected static class ViewBindingHolder<T extends HisToryOrderDetailActivity> implements Unbinder {
        private T target;

        protected ViewBindingHolder(final T finder) {
            this.target = finder;
        }

        /** Simple unbinding that just sets all the fields to null. */
        @Override public final void unbind() {
            // A second unbind on the same holder throws rather than silently doing nothing. The
            // target is dropped only after all its fields are nulled.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }
        /**
         * Must null every field assigned in bind.
         */
        protected void unbind(T target) {
            target.mVarietyName = null;
            target.mTradeType = null;
            target.mHandsNum = null;
            target.mProfitLoss = null;
            target.mOpenPositionPrice = null;
            target.mClosePositionPrice = null;
            target.mStopLossPrice = null;
            target.mStopProfitPrice = null;
            target.mOpentime = null;
            target.mEndtime = null;
            target.mMargin = null;
            target.mOvernightInterest = null;
            target.mHandingCharge = null;
            target.mOrderNumber = null;
            target.mSetStopProfitStopLossButton = null;
            target.mClosePositionButton = null;
            target.mButtomLayout = null;
        }
    }
}
