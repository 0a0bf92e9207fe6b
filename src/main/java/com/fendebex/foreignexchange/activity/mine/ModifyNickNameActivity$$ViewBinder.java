/*
 * Binds ModifyNickNameActivity's nickname field, warning view and confirm button. Debounced clicks
 * on the button go to the no-argument target.onClick. The button view is kept on the binding so
 * that unbind can remove its listener before nulling the three fields. unbind throws if called
 * twice.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class ModifyNickNameActivity$$ViewBinder<T extends ModifyNickNameActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ModifyNickNameBinding unbinder = createBinding(target);
    target.mNickname = finder.castView(finder.findRequiredView(source, R.id.nickname, "field 'mNickname'"), R.id.nickname, "field 'mNickname'");
    target.mCommonFailTvWarn = finder.castView(finder.findRequiredView(source, R.id.commonFailTvWarn, "field 'mCommonFailTvWarn'"), R.id.commonFailTvWarn, "field 'mCommonFailTvWarn'");
    View view;
    // One lookup serves both the field cast and the click listener; the message names both so a
    // missing view reports each use.
    view = finder.findRequiredView(source, R.id.confirmButton, "field 'mConfirmButton' and method 'onClick'");
    target.mConfirmButton = finder.castView(view, R.id.confirmButton, "field 'mConfirmButton'");
    unbinder.confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The view is not passed on because the target's onClick takes no arguments.
        target.onClick();
      }
    });
    return unbinder;
  }

  protected ModifyNickNameBinding<T> createBinding(T target) {
    return new ModifyNickNameBinding(target);
  }

  protected static class ModifyNickNameBinding<T extends ModifyNickNameActivity> implements Unbinder {
    private T target;

    View confirmButtonView;

    protected ModifyNickNameBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after clearing, so a second unbind throws here.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(this.target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mNickname = null;
      target.mCommonFailTvWarn = null;
      // The listener is removed before the field is nulled; this uses the view stored during bind.
      confirmButtonView.setOnClickListener(null);
      target.mConfirmButton = null;
    }
  }
}
