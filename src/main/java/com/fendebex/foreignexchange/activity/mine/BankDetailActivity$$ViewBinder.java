/*
 * Binds BankDetailActivity's six views by id into its fields and makes the OK button call
 * target.onViewClicked through a debouncing listener. The returned Bindings keeps the button so
 * that unbind can remove its listener and null all six fields.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class BankDetailActivity$$ViewBinder<T extends BankDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    Bindings<T> unbinder = createBindings(target);
    View view;
    view = finder.findRequiredView(source, R.id.bank_icon, "field 'mBankIcon'");
    target.mBankIcon = finder.castView(view, R.id.bank_icon, "field 'mBankIcon'");
    view = finder.findRequiredView(source, R.id.bank_name, "field 'mBankName'");
    target.mBankName = finder.castView(view, R.id.bank_name, "field 'mBankName'");
    view = finder.findRequiredView(source, R.id.bank_type, "field 'mBankType'");
    target.mBankType = finder.castView(view, R.id.bank_type, "field 'mBankType'");
    view = finder.findRequiredView(source, R.id.bank_num, "field 'mBankNum'");
    target.mBankNum = finder.castView(view, R.id.bank_num, "field 'mBankNum'");
    view = finder.findRequiredView(source, R.id.bank_background, "field 'mBankBackground'");
    target.mBankBackground = finder.castView(view, R.id.bank_background, "field 'mBankBackground'");
    // The OK button is the only view here that gets a listener, so it is the only one Bindings
    // needs to remember.
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onViewClicked'");
    target.mBtnOk = finder.castView(view, R.id.btn_ok, "field 'mBtnOk'");
    unbinder.okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // onViewClicked takes no argument, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
    return unbinder;
  }

  protected Bindings<T> createBindings(T target) {
    return new Bindings<T>(target);
  }

  protected static class Bindings<T extends BankDetailActivity> implements Unbinder {
    private T target;

    View okButtonView;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target reference is nulled after the first unbind, which makes a second call throw
      // IllegalStateException instead of writing nulls into the activity again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mBankIcon = null;
      target.mBankName = null;
      target.mBankType = null;
      target.mBankNum = null;
      target.mBankBackground = null;
      okButtonView.setOnClickListener(null);
      target.mBtnOk = null;
    }
  }
}
