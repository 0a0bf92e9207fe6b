/*
 * Binds the thirteen view fields of one holding-order row's ViewHolder and clears them again. The
 * ViewHolder constructor calls ButterKnife.bind(this, view) for each newly inflated row, and the
 * call reaches bind here. Every id is required, so binding stops with an exception at the first id
 * the row layout lacks. castView also throws when a view's type differs from its field's declared
 * type. The returned Binding holds the holder until unbind, which nulls every field once; a second
 * call throws IllegalStateException.
 */
package com.fendebex.foreignexchange.fragment.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class HoldingOrderFragment$HoldingOrderAdapter$ViewHolder$$ViewBinder<T extends HoldingOrderFragment.HoldingOrderAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Binding<T> unbinder = createBinding(target);
    View view;
    // The row container is bound like the other views because the holder's bind attaches or
    // removes a click handler on it for each order it shows.
    view = finder.findRequiredView(source, R.id.row_holding_order, "field 'mRowHoldingOrder'");
    target.mRowHoldingOrder = finder.castView(view, R.id.row_holding_order, "field 'mRowHoldingOrder'");
    view = finder.findRequiredView(source, R.id.varietyName, "field 'mVarietyName'");
    target.mVarietyName = finder.castView(view, R.id.varietyName, "field 'mVarietyName'");
    view = finder.findRequiredView(source, R.id.tradeType, "field 'mTradeType'");
    target.mTradeType = finder.castView(view, R.id.tradeType, "field 'mTradeType'");
    view = finder.findRequiredView(source, R.id.handsNum, "field 'mHandsNum'");
    target.mHandsNum = finder.castView(view, R.id.handsNum, "field 'mHandsNum'");
    view = finder.findRequiredView(source, R.id.profitLoss, "field 'mProfitLoss'");
    target.mProfitLoss = finder.castView(view, R.id.profitLoss, "field 'mProfitLoss'");
    view = finder.findRequiredView(source, R.id.profitLossPoint, "field 'mProfitLossPoint'");
    target.mProfitLossPoint = finder.castView(view, R.id.profitLossPoint, "field 'mProfitLossPoint'");
    // The description string names the Java field, not the id, so an error message points at the
    // holder member to check.
    view = finder.findRequiredView(source, R.id.waitHolding, "field 'mWaitHolding'");
    target.mWaitHolding = finder.castView(view, R.id.waitHolding, "field 'mWaitHolding'");
    view = finder.findRequiredView(source, R.id.stopLossPrice, "field 'mStopLossPrice'");
    target.mStopLossPrice = finder.castView(view, R.id.stopLossPrice, "field 'mStopLossPrice'");
    view = finder.findRequiredView(source, R.id.openPositionPrice, "field 'mOpenPositionPrice'");
    target.mOpenPositionPrice = finder.castView(view, R.id.openPositionPrice, "field 'mOpenPositionPrice'");
    view = finder.findRequiredView(source, R.id.stopProfitPrice, "field 'mStopProfitPrice'");
    target.mStopProfitPrice = finder.castView(view, R.id.stopProfitPrice, "field 'mStopProfitPrice'");
    view = finder.findRequiredView(source, R.id.currentPrice, "field 'mCurrentPrice'");
    target.mCurrentPrice = finder.castView(view, R.id.currentPrice, "field 'mCurrentPrice'");
    // The two buttons are TextViews in the holder, and castView checks against that declared type,
    // not against a button class.
    view = finder.findRequiredView(source, R.id.stopProfitStopLossButton, "field 'mStopProfitStopLossButton'");
    target.mStopProfitStopLossButton = finder.castView(view, R.id.stopProfitStopLossButton, "field 'mStopProfitStopLossButton'");
    view = finder.findRequiredView(source, R.id.closePositionButton, "field 'mClosePositionButton'");
    target.mClosePositionButton = finder.castView(view, R.id.closePositionButton, "field 'mClosePositionButton'");
    return unbinder;
  }

  /**
   * Overridable so a subclass binder can return a Binding that also clears fields of its own.
   */
  protected Binding<T> createBinding(T target) {
    return new Binding<>(target);
  }

  protected static class Binding<T extends HoldingOrderFragment.HoldingOrderAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected Binding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind sets target to null after clearing, so this check is what turns a repeated call
      // into an exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Must list the same thirteen fields bind assigns, or a cleared holder would still reference
     * some of its row's views.
     */
    protected void clearFields(T target) {
      target.mRowHoldingOrder = null;
      target.mVarietyName = null;
      target.mTradeType = null;
      target.mHandsNum = null;
      target.mProfitLoss = null;
      target.mProfitLossPoint = null;
      target.mWaitHolding = null;
      target.mStopLossPrice = null;
      target.mOpenPositionPrice = null;
      target.mStopProfitPrice = null;
      target.mCurrentPrice = null;
      target.mStopProfitStopLossButton = null;
      target.mClosePositionButton = null;
    }
  }
}
