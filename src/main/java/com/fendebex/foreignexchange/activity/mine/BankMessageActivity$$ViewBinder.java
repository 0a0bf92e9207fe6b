/*
 * Binds three required views of BankMessageActivity by id into its list, title bar and empty-text
 * fields, and returns an unbinder that later nulls the same three fields. bind must run after the
 * layout is set, since each view is looked up in it as required. unbind may run only once.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class BankMessageActivity$$ViewBinder<T extends BankMessageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    BankMessageUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.lv_bank, "field 'mLvBank'");
    target.mLvBank = finder.castView(view, R.id.lv_bank, "field 'mLvBank'");
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    target.mEmpty = finder.castView(view, R.id.empty, "field 'mEmpty'");
    return unbinder;
  }

  protected BankMessageUnbinder<T> createUnbinder(T target) {
    return new BankMessageUnbinder<T>(target);
  }

  protected static class BankMessageUnbinder<T extends BankMessageActivity> implements Unbinder {
    private T target;

    protected BankMessageUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the "still bound" flag: it is nulled after the fields are cleared, so a
      // second unbind throws instead of touching a released activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.mLvBank = null;
      target.mTitleBar = null;
      target.mEmpty = null;
    }
  }
}
