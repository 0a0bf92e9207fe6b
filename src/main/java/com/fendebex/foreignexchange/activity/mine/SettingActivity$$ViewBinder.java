/*
 * Binds the settings screen's title bar, two rows and night-mode check box into SettingActivity's
 * fields, and routes clicks on both rows to the activity's onClick(View). The Bindings object
 * returned by bind keeps the two row views, so that unbind can later detach their listeners and
 * null every field. It may be unbound only once.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.view.IconTextRow;
import com.fendebex.foreignexchange.view.TitleBar;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ViewBinder<T> {
  /**
   * Each view is looked up with findRequiredView, and the string passed with it names the field
   * and method for the error raised when an ID is missing from source.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    Bindings<T> unbinder = createBindings(target);

    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.userInfo, "field 'mUserInfo' and method 'onClick'");
    target.mUserInfo = finder.castView(view, R.id.userInfo, "field 'mUserInfo'");
    // The row is kept in Bindings as well as in the target, so clearFields can remove its listener
    // without reading the activity field.
    unbinder.userInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.callService, "field 'mCallService' and method 'onClick'");
    target.mCallService = finder.castView(view, R.id.callService, "field 'mCallService'");
    unbinder.callServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.dayNightSwitch, "field 'mDayNightSwitch'");
    target.mDayNightSwitch = finder.castView(view, R.id.dayNightSwitch, "field 'mDayNightSwitch'");
    return unbinder;
  }

  protected Bindings<T> createBindings(T target) {
    return new Bindings<T>(target);
  }

  protected static class Bindings<T extends SettingActivity> implements Unbinder {
    View callServiceView;
    private T target;
    View userInfoView;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override // butterknife.Unbinder
    public final void unbind() {
      // A second unbind finds target null and throws instead of touching the fields again.
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(this.target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mTitleBar = null;
      this.userInfoView.setOnClickListener(null);
      target.mUserInfo = null;
      this.callServiceView.setOnClickListener(null);
      target.mCallService = null;
      target.mDayNightSwitch = null;
    }
  }
}
