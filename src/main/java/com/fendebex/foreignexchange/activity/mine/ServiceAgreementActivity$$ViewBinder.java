/*
 * Binds ServiceAgreementActivity's two clickable rows for ButterKnife. bind casts serviceContract
 * and transactionNoticeCondition into their target fields and routes clicks on each, through a
 * debouncing listener, to target.onViewClicked. The returned ServiceAgreementUnbinder keeps both
 * views so unbind can remove the listeners and null the fields. A second unbind throws an
 * IllegalStateException.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class ServiceAgreementActivity$$ViewBinder<T extends ServiceAgreementActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ServiceAgreementUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A view missing from the layout makes findRequiredView fail, with this description naming the
    // field and the method.
    view = finder.findRequiredView(source, R.id.serviceContract, "field 'mServiceContract' and method 'onViewClicked'");
    target.mServiceContract = finder.castView(view, R.id.serviceContract, "field 'mServiceContract'");
    unbinder.serviceContractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.transactionNoticeCondition, "field 'mTransactionNoticeCondition' and method 'onViewClicked'");
    target.mTransactionNoticeCondition = finder.castView(view, R.id.transactionNoticeCondition, "field 'mTransactionNoticeCondition'");
    unbinder.transactionNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected ServiceAgreementUnbinder<T> createUnbinder( T target) {
    return new ServiceAgreementUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind, plus the two views with listeners. Each view is stored when its
   * listener is set in bind.
   */
  protected static class ServiceAgreementUnbinder<T extends ServiceAgreementActivity> implements Unbinder {
    private T target;

    View serviceContractView;

    View transactionNoticeView;

    protected ServiceAgreementUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      // Each listener is cleared before its field is nulled so no view keeps a listener that
      // references the target.
      serviceContractView.setOnClickListener(null);
      target.mServiceContract = null;
      transactionNoticeView.setOnClickListener(null);
      target.mTransactionNoticeCondition = null;
    }
  }
}
