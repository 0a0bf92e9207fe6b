/*
 * Binds HoldingOrderFragment's seven view fields to views in its inflated layout and later clears
 * them again. The fragment's onCreateView calls ButterKnife.bind(this, view), which arrives at
 * bind: each id is looked up with findRequiredView, cast to the field's type with castView and
 * assigned, and then a Binding that remembers the fragment is returned. The fragment stores that
 * Binding as its unbinder. Calling unbind nulls the same fields and is allowed once only.
 */
package com.fendebex.foreignexchange.fragment.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class HoldingOrderFragment$$ViewBinder<T extends HoldingOrderFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Binding<T> unbinder = createBinding(target);
    View view;
    // findRequiredView throws when the id is not in the layout, and the quoted field description
    // goes into the message, so a layout missing any of these ids fails here instead of leaving a
    // null field to fail later.
    view = finder.findRequiredView(source, R.id.totalProfitLoss, "field 'mTotalProfitLoss'");
    // castView throws if the found view is not of the field's type, for example a TextView id
    // placed on a LinearLayout.
    target.mTotalProfitLoss = finder.castView(view, R.id.totalProfitLoss, "field 'mTotalProfitLoss'");
    view = finder.findRequiredView(source, R.id.availableMargin, "field 'mAvailableMargin'");
    target.mAvailableMargin = finder.castView(view, R.id.availableMargin, "field 'mAvailableMargin'");
    view = finder.findRequiredView(source, R.id.usedMargin, "field 'mUsedMargin'");
    target.mUsedMargin = finder.castView(view, R.id.usedMargin, "field 'mUsedMargin'");
    view = finder.findRequiredView(source, R.id.netWorth, "field 'mNetWorth'");
    target.mNetWorth = finder.castView(view, R.id.netWorth, "field 'mNetWorth'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    target.mEmpty = finder.castView(view, R.id.empty, "field 'mEmpty'");
    view = finder.findRequiredView(source, R.id.profitLossArea, "field 'mProfitLossArea'");
    target.mProfitLossArea = finder.castView(view, R.id.profitLossArea, "field 'mProfitLossArea'");
    return unbinder;
  }

  /**
   * Kept as a separate, overridable step so a subclass binder can return a Binding whose
   * clearFields also nulls its own fields.
   */
  protected Binding<T> createBinding(T target) {
    return new Binding<>(target);
  }

  protected static class Binding<T extends HoldingOrderFragment> implements Unbinder {
    private T target;

    protected Binding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the fields are cleared, so a second unbind on the same Binding
      // throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Must name exactly the fields bind assigns; a field added to bind but not here keeps its view
     * reference after unbind.
     */
    protected void clearFields(T target) {
      target.mTotalProfitLoss = null;
      target.mAvailableMargin = null;
      target.mUsedMargin = null;
      target.mNetWorth = null;
      target.mListView = null;
      target.mEmpty = null;
      target.mProfitLossArea = null;
    }
  }
}
