/*
 * Binds OrderFragment's pager and tab-strip fields to the views with matching ids in a source, and
 * returns an unbinder that nulls both. Each lookup passes the field name as its description, so a
 * layout lacking either id, or holding another view type under it, fails at that field. The
 * unbinder works once; a second unbind() throws IllegalStateException, since its target is already
 * dropped.
 */
package com.fendebex.foreignexchange.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.view.slidingTab.SlidingTabLayout;

public class OrderFragment$$ViewBinder<T extends OrderFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    OrderFragmentUnbinder<T> unbinder = createUnbinder(target);
    target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'"), R.id.viewPager, "field 'mViewPager'");
    target.mSlidingTabLayout = finder.castView(finder.findRequiredView(source, R.id.slidingTabLayout, "field 'mSlidingTabLayout'"), R.id.slidingTabLayout, "field 'mSlidingTabLayout'");
    return unbinder;
  }

  protected OrderFragmentUnbinder<T> createUnbinder(T target) {
    return new OrderFragmentUnbinder<T>(target);
  }

  protected static class OrderFragmentUnbinder<T extends OrderFragment> implements Unbinder {
    private T target;

    protected OrderFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Clears exactly the two fields bind() sets.
     */
    protected void clearFields(T target) {
      target.mViewPager = null;
      target.mSlidingTabLayout = null;
    }
  }
}
