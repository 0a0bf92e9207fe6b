/*
 * Binds the six help rows of FAQActivity. For each id it finds the required view, stores it cast
 * into the matching field, keeps the raw view in the unbinder and attaches a debouncing click
 * listener that forwards to the activity's onViewClicked. The unbinder later removes those six
 * listeners and nulls the fields, so the views it holds must have been set by bind first.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.view.IconTextRow;

public class FAQActivity$$ViewBinder<T extends FAQActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    FAQUnbinder<T> unbinder = createUnbinder(target);
    // One local variable is reused for every row; each view is saved in the unbinder before the
    // next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.knowEtohui, "field 'mKnowEtohui' and method 'onViewClicked'");
    target.mKnowEtohui = finder.castView(view, R.id.knowEtohui, "field 'mKnowEtohui'");
    unbinder.knowEtohuiView = view;
    // The debouncing listener lets only the first of rapid repeated clicks through, and passes the
    // clicked view on so onViewClicked can switch on its id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.transactionType, "field 'mTransactionType' and method 'onViewClicked'");
    target.mTransactionType = finder.castView(view, R.id.transactionType, "field 'mTransactionType'");
    unbinder.transactionTypeView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.setUpAccount, "field 'mSetUpAccount' and method 'onViewClicked'");
    target.mSetUpAccount = finder.castView(view, R.id.setUpAccount, "field 'mSetUpAccount'");
    unbinder.setUpAccountView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.discrepancyGoldOperation, "field 'mDiscrepancyGoldOperation' and method 'onViewClicked'");
    target.mDiscrepancyGoldOperation = finder.castView(view, R.id.discrepancyGoldOperation, "field 'mDiscrepancyGoldOperation'");
    // The unbinder field name differs from the id here, but clearViews uses this same field, so
    // the two stay paired.
    unbinder.discrepancyGoldView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.accountTransaction, "field 'mAccountTransaction' and method 'onViewClicked'");
    target.mAccountTransaction = finder.castView(view, R.id.accountTransaction, "field 'mAccountTransaction'");
    unbinder.accountTransactionView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.aboutForex, "field 'mAboutForex' and method 'onViewClicked'");
    target.mAboutForex = finder.castView(view, R.id.aboutForex, "field 'mAboutForex'");
    unbinder.aboutForexView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    return unbinder;
  }

  protected FAQUnbinder<T> createUnbinder(T target) {
    return new FAQUnbinder<>(target);
  }

  /**
   * Keeps each clicked view so that unbind can remove its listener; the activity fields themselves
   * are simply nulled.
   */
  protected static class FAQUnbinder<T extends FAQActivity> implements Unbinder {
    View knowEtohuiView;
    View transactionTypeView;
    View setUpAccountView;
    View discrepancyGoldView;
    View accountTransactionView;
    View aboutForexView;
    private T target;

    protected FAQUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind may run only once: target is nulled afterwards, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      // Listeners are removed through the stored views rather than the activity fields, so the
      // right view is cleared even if a field was reassigned.
      knowEtohuiView.setOnClickListener(null);
      target.mKnowEtohui = null;
      transactionTypeView.setOnClickListener(null);
      target.mTransactionType = null;
      setUpAccountView.setOnClickListener(null);
      target.mSetUpAccount = null;
      discrepancyGoldView.setOnClickListener(null);
      target.mDiscrepancyGoldOperation = null;
      accountTransactionView.setOnClickListener(null);
      target.mAccountTransaction = null;
      aboutForexView.setOnClickListener(null);
      target.mAboutForex = null;
    }
  }
}
