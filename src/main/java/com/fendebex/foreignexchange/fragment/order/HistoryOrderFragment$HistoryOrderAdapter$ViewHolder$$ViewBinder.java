/*
 * Wires the nine TextViews of one history-order row holder to the views inside a row and returns
 * an unbinder that later clears them. bind resolves each id through findRequiredView, casts the
 * result and stores it on the holder. createUnbinder supplies the unbinder, which keeps the holder
 * until unbind clears the same nine fields and forgets it.
 */
package com.fendebex.foreignexchange.fragment.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class HistoryOrderFragment$HistoryOrderAdapter$ViewHolder$$ViewBinder<T extends HistoryOrderFragment.HistoryOrderAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ViewHolderUnbinder<T> unbinder = createUnbinder(target);
    // The id oderProduct must match the row layout as written. The quoted field name is only used
    // in the error message when findRequiredView finds no view.
    target.mOrderProduct = finder.castView(finder.findRequiredView(source, R.id.oderProduct, "field 'mOrderProduct'"), R.id.oderProduct, "field 'mOrderProduct'");
    target.mOrderDirection = finder.castView(finder.findRequiredView(source, R.id.orderDirection, "field 'mOrderDirection'"), R.id.orderDirection, "field 'mOrderDirection'");
    target.mOrderHandNum = finder.castView(finder.findRequiredView(source, R.id.orderHandNum, "field 'mOrderHandNum'"), R.id.orderHandNum, "field 'mOrderHandNum'");
    target.mEarnings = finder.castView(finder.findRequiredView(source, R.id.earnings, "field 'mEarnings'"), R.id.earnings, "field 'mEarnings'");
    target.mEarningsPoint = finder.castView(finder.findRequiredView(source, R.id.earningsPoint, "field 'mEarningsPoint'"), R.id.earningsPoint, "field 'mEarningsPoint'");
    target.mStopLoss = finder.castView(finder.findRequiredView(source, R.id.stopLoss, "field 'mStopLoss'"), R.id.stopLoss, "field 'mStopLoss'");
    target.mOpenPositions = finder.castView(finder.findRequiredView(source, R.id.openPositions, "field 'mOpenPositions'"), R.id.openPositions, "field 'mOpenPositions'");
    target.mStopWin = finder.castView(finder.findRequiredView(source, R.id.stopWin, "field 'mStopWin'"), R.id.stopWin, "field 'mStopWin'");
    target.mClosePositions = finder.castView(finder.findRequiredView(source, R.id.closePositions, "field 'mClosePositions'"), R.id.closePositions, "field 'mClosePositions'");
    return unbinder;
  }

  /**
   * A subclass can override this to return a ViewHolderUnbinder that clears more fields through an
   * overridden unbindFields.
   */
  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<T>(target);
  }

  protected static class ViewHolderUnbinder<T extends HistoryOrderFragment.HistoryOrderAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind works once per binding. After the first call target is null, so a second call
      // throws instead of touching a holder that was already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    /**
     * Must list the same fields that bind assigns, or a released holder keeps references to its
     * row views.
     */
    protected void unbindFields(T target) {
      target.mOrderProduct = null;
      target.mOrderDirection = null;
      target.mOrderHandNum = null;
      target.mEarnings = null;
      target.mEarningsPoint = null;
      target.mStopLoss = null;
      target.mOpenPositions = null;
      target.mStopWin = null;
      target.mClosePositions = null;
    }
  }
}
