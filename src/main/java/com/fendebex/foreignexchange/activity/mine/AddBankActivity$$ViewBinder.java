/*
 * Binds AddBankActivity's five input views by id into its fields, with no click listeners. The
 * returned Bindings nulls the same five fields on unbind and throws if unbind is called twice.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class AddBankActivity$$ViewBinder<T extends AddBankActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Bindings<T> unbinder = createBindings(target);
    View view;
    // Each lookup throws when the id is missing from the layout, and castView throws when the view
    // is not of the field's type, so a layout change that breaks either shows up at bind time.
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
    view = finder.findRequiredView(source, R.id.et_bankCard, "field 'mEtBankCard'");
    target.mEtBankCard = finder.castView(view, R.id.et_bankCard, "field 'mEtBankCard'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk'");
    target.mBtnOk = finder.castView(view, R.id.btn_ok, "field 'mBtnOk'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
    view = finder.findRequiredView(source, R.id.tv_bank, "field 'mTvBank'");
    target.mTvBank = finder.castView(view, R.id.tv_bank, "field 'mTvBank'");
    return unbinder;
  }

  protected Bindings<T> createBindings(T target) {
    return new Bindings<T>(target);
  }

  protected static class Bindings<T extends AddBankActivity> implements Unbinder {
    private T target;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so it also records whether the fields have
      // already been cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mEtName = null;
      target.mEtBankCard = null;
      target.mBtnOk = null;
      target.mEtPhone = null;
      target.mTvBank = null;
    }
  }
}
