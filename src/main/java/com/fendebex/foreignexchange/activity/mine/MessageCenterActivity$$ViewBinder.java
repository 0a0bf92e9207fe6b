/*
 * Binds MessageCenterActivity's tab layout and view pager into its fields. The returned binding
 * holds only the target because no click listeners are attached; unbind nulls both fields and
 * throws if called a second time.
 */
package com.fendebex.foreignexchange.activity.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class MessageCenterActivity$$ViewBinder<T extends MessageCenterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    MessageCenterBinding unbinder = createBinding(target);
    target.mTabs = finder.castView(finder.findRequiredView(source, R.id.tabs, "field 'mTabs'"), R.id.tabs, "field 'mTabs'");
    target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.viewPage, "field 'mViewPager'"), R.id.viewPage, "field 'mViewPager'");
    return unbinder;
  }

  protected MessageCenterBinding<T> createBinding(T target) {
    return new MessageCenterBinding(target);
  }

  protected static class MessageCenterBinding<T extends MessageCenterActivity> implements Unbinder {
    private T target;

    protected MessageCenterBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeated call throws instead of clearing
      // twice.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(this.target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mTabs = null;
      target.mViewPager = null;
    }
  }
}
