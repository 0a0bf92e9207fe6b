/*
 * Connects FindPwdActivity's annotated fields to the views of its inflated layout and routes four
 * clickable views to the activity's single onViewClicked method. bind looks up each required view
 * in source and casts it to the field's type. For each clickable view it also stores the view in
 * the returned FindPwdUnbinder. That lets unbind later detach those click listeners and null every
 * bound field on the activity.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class FindPwdActivity$$ViewBinder<T extends FindPwdActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded on it as it
    // is bound; a subclass may supply its own through createUnbinder.
    FindPwdUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field in that failure; castView converts the view to the field's declared type.
    target.mEtPhone = finder.castView(finder.findRequiredView(source, R.id.et_Phone, "field 'mEtPhone'"), R.id.et_Phone, "field 'mEtPhone'");
    view = finder.findRequiredView(source, R.id.cancelForPhone,  "field 'mCancelForPhone' and method 'onViewClicked'");
    target.mCancelForPhone = finder.castView(view, R.id.cancelForPhone,  "field 'mCancelForPhone'");
    unbinder.cancelPhoneView = view;
    // The debouncing listener filters rapid repeat clicks before they reach onViewClicked; all
    // four clickable views share that one handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEtCode = finder.castView(finder.findRequiredView(source, R.id.et_Code, "field 'mEtCode'"), R.id.et_Code, "field 'mEtCode'");
    view = finder.findRequiredView(source, R.id.cancelForCode,  "field 'mCancelForCode' and method 'onViewClicked'");
    target.mCancelForCode = finder.castView(view, R.id.cancelForCode,  "field 'mCancelForCode'");
    unbinder.cancelCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_Code,  "field 'mBtnCode' and method 'onViewClicked'");
    target.mBtnCode = finder.castView(view, R.id.btn_Code,  "field 'mBtnCode'");
    unbinder.sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok,  "field 'mBtnOk' and method 'onViewClicked'");
    target.mBtnOk = finder.castView(view, R.id.btn_ok,  "field 'mBtnOk'");
    unbinder.okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvPhone = finder.castView(finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'"), R.id.tv_phone, "field 'mTvPhone'");
    target.mTvCode = finder.castView(finder.findRequiredView(source, R.id.tv_code, "field 'mTvCode'"), R.id.tv_code, "field 'mTvCode'");
    target.mErrorBar = finder.castView(finder.findRequiredView(source, R.id.errorBar, "field 'mErrorBar'"), R.id.errorBar, "field 'mErrorBar'");
    return unbinder;
  }

  protected FindPwdUnbinder<T> createUnbinder(T target) {
    return new FindPwdUnbinder<T>(target);
  }

  protected static class FindPwdUnbinder<T extends FindPwdActivity> implements Unbinder {
    private T target;

    View cancelPhoneView;
    View cancelCodeView;
    View sendCodeView;
    View okView;

    protected FindPwdUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind on the same unbinder throws instead of clearing again; target is nulled
      // only after clearFields has run, which is what marks the bindings as cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Listeners are removed through the views saved at bind time rather than through the
     * activity's fields, each one just before the matching field is set to null.
     */
    protected void clearFields(T target) {
      target.mEtPhone = null;
      cancelPhoneView.setOnClickListener(null);
      target.mCancelForPhone = null;
      target.mEtCode = null;
      cancelCodeView.setOnClickListener(null);
      target.mCancelForCode = null;
      sendCodeView.setOnClickListener(null);
      target.mBtnCode = null;
      okView.setOnClickListener(null);
      target.mBtnOk = null;
      target.mTvPhone = null;
      target.mTvCode = null;
      target.mErrorBar = null;

    }
  }
}
