/*
 * Binds the new-password field, the confirm button and the error bar of FindPwd2Activity, and
 * wires a debouncing click on the button to onViewClicked. Only the button's view is kept in the
 * unbinder, since it is the only one with a listener to remove again.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.view.CommonFailWarn;

public class FindPwd2Activity$$ViewBinder<T extends FindPwd2Activity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    FindPwd2Unbinder<T> unbinder = createUnbinder(target);
    target.mNewpwd = finder.castView(finder.findRequiredView(source, R.id.newpwd, "field 'mNewpwd'"), R.id.newpwd, "field 'mNewpwd'");
    View view;
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onViewClicked'");
    target.mBtnOk = finder.castView(view, R.id.btn_ok, "field 'mBtnOk'");
    unbinder.okButtonView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The activity's handler takes no arguments, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
    target.mErrorBar = finder.castView(finder.findRequiredView(source, R.id.errorBar, "field 'mErrorBar'"), R.id.errorBar, "field 'mErrorBar'");
    return unbinder;
  }

  protected FindPwd2Unbinder<T> createUnbinder(T target) {
    return new FindPwd2Unbinder<>(target);
  }

  protected static class FindPwd2Unbinder<T extends FindPwd2Activity> implements Unbinder {
    View okButtonView;
    private T target;

    protected FindPwd2Unbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after clearing, so a second unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.mNewpwd = null;
      // okButtonView is the same view as mBtnOk, kept here so its listener can be removed even
      // after the field is nulled or changed.
      okButtonView.setOnClickListener(null);
      target.mBtnOk = null;
      target.mErrorBar = null;
    }
  }
}
