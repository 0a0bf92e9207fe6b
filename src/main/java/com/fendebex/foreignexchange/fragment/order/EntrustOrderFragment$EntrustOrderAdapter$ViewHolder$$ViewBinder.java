/*
 * Binds the ten views of one entrust-order row (eight text views and two buttons) onto a row
 * holder's fields, and returns an unbinder that nulls them again. bind looks up each id as a
 * required view on the source, casts it to the field's type and stores it in the holder. The
 * unbinder keeps the holder only until unbind runs, and a second unbind is refused.
 */
package com.fendebex.foreignexchange.fragment.order;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class EntrustOrderFragment$EntrustOrderAdapter$ViewHolder$$ViewBinder<T extends com.fendebex.foreignexchange.fragment.order.EntrustOrderFragment.EntrustOrderAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first and returned unchanged after every field is set. A missing
    // view makes findRequiredView fail, so bind never returns a holder with only some fields
    // filled.
    HolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.varietyName, "field 'mVarietyName'");
    target.mVarietyName = finder.castView(view, R.id.varietyName, "field 'mVarietyName'");
    view = finder.findRequiredView(source, R.id.tradeType, "field 'mTradeType'");
    target.mTradeType = finder.castView(view, R.id.tradeType, "field 'mTradeType'");
    view = finder.findRequiredView(source, R.id.handsNum, "field 'mHandsNum'");
    target.mHandsNum = finder.castView(view, R.id.handsNum, "field 'mHandsNum'");
    view = finder.findRequiredView(source, R.id.stopLossPrice, "field 'mStopLossPrice'");
    target.mStopLossPrice = finder.castView(view, R.id.stopLossPrice, "field 'mStopLossPrice'");
    view = finder.findRequiredView(source, R.id.entrustPrice, "field 'mEntrustPrice'");
    target.mEntrustPrice = finder.castView(view, R.id.entrustPrice, "field 'mEntrustPrice'");
    view = finder.findRequiredView(source, R.id.stopProfitPrice, "field 'mStopProfitPrice'");
    target.mStopProfitPrice = finder.castView(view, R.id.stopProfitPrice, "field 'mStopProfitPrice'");
    view = finder.findRequiredView(source, R.id.currentPrice, "field 'mCurrentPrice'");
    target.mCurrentPrice = finder.castView(view, R.id.currentPrice, "field 'mCurrentPrice'");
    view = finder.findRequiredView(source, R.id.deadline, "field 'mDeadline'");
    target.mDeadline = finder.castView(view, R.id.deadline, "field 'mDeadline'");
    view = finder.findRequiredView(source, R.id.stopProfitStopLossButton, "field 'mStopProfitStopLossButton'");
    target.mStopProfitStopLossButton = finder.castView(view, R.id.stopProfitStopLossButton, "field 'mStopProfitStopLossButton'");
    view = finder.findRequiredView(source, R.id.cancelOrderButton, "field 'mCancelOrderButton'");
    target.mCancelOrderButton = finder.castView(view, R.id.cancelOrderButton, "field 'mCancelOrderButton'");
    return unbinder;
  }

  protected HolderUnbinder<T> createUnbinder(T target) {
    return new HolderUnbinder<T>(target);
  }

  protected static class HolderUnbinder<T extends com.fendebex.foreignexchange.fragment.order.EntrustOrderFragment.EntrustOrderAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected HolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind can succeed only once, because the holder reference is cleared right after the
      // fields are cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Nulls the same ten fields that bind sets, so the holder stops referencing the row's views.
     * Any field added to bind must also be cleared here.
     */
    protected void clearFields(T target) {
      target.mVarietyName = null;
      target.mTradeType = null;
      target.mHandsNum = null;
      target.mStopLossPrice = null;
      target.mEntrustPrice = null;
      target.mStopProfitPrice = null;
      target.mCurrentPrice = null;
      target.mDeadline = null;
      target.mStopProfitStopLossButton = null;
      target.mCancelOrderButton = null;
    }
  }
}
