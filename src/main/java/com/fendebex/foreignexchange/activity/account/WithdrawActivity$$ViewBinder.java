/*
 * Generated ButterKnife binder that finds WithdrawActivity's views in the source and casts them
 * into the activity's fields. It attaches debounced click listeners to the next button and the
 * bank-card picker, and both forward to onViewClicked. The two clickable views are stored in the
 * returned unbinder so that unbind can later detach their listeners and null the fields. An
 * unbinder can be unbound only once.
 */
package com.fendebex.foreignexchange.activity.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class WithdrawActivity$$ViewBinder<T extends WithdrawActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded on it as
    // soon as it is found.
    BindingUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails for a missing id; the description string names the field in that
    // error.
    target.amountInput = finder.castView(finder.findRequiredView(source, R.id.amount_input, "field 'amountInput'"), R.id.amount_input, "field 'amountInput'");
    View view;
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    // The unbinder keeps this view because clearViews has to remove its listener after the
    // target's fields are nulled.
    unbinder.withdrawButtonView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap does not send
    // two withdrawal requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mExchangeRate = finder.castView(finder.findRequiredView(source, R.id.exchangeRate, "field 'mExchangeRate'"), R.id.exchangeRate, "field 'mExchangeRate'");
    target.mEqualValue = finder.castView(finder.findRequiredView(source, R.id.equal_value, "field 'mEqualValue'"), R.id.equal_value, "field 'mEqualValue'");
    target.mBankInfo = finder.castView(finder.findRequiredView(source, R.id.bankInfo, "field 'mBankInfo'"), R.id.bankInfo, "field 'mBankInfo'");
    target.mBankIcon = finder.castView(finder.findRequiredView(source, R.id.bankIcon, "field 'mBankIcon'"), R.id.bankIcon, "field 'mBankIcon'");
    target.mAvailableValue = finder.castView(finder.findRequiredView(source, R.id.availableValue, "field 'mAvailableValue'"), R.id.availableValue, "field 'mAvailableValue'");
    // selectBankCard has no field on the activity; it is looked up only to attach the click
    // handler.
    view = finder.findRequiredView(source, R.id.selectBankCard, "method 'onViewClicked'");
    unbinder.selectBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    return unbinder;
  }

  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<>(target);
  }

  protected static class BindingUnbinder<T extends WithdrawActivity> implements Unbinder {
    /**
     * A null target marks the bindings as already cleared.
     */
    private T target;

    View selectBankView;

    View withdrawButtonView;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws here rather than touching views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      // The target is nulled after clearing so that a later call hits the guard above.
      target = null;
    }

    /**
     * Nulls every bound field and detaches both click listeners so the views no longer call back
     * into the activity.
     */
    protected void clearViews(T target) {
      target.amountInput = null;
      withdrawButtonView.setOnClickListener(null);
      target.btnNext = null;
      target.mExchangeRate = null;
      target.mEqualValue = null;
      target.mBankInfo = null;
      target.mBankIcon = null;
      target.mAvailableValue = null;
      selectBankView.setOnClickListener(null);
    }
  }
}
