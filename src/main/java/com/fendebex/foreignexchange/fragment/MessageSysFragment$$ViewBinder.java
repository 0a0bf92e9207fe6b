/*
 * Binds a MessageSysFragment's three view fields to views looked up by id in a source, and returns
 * an unbinder that clears them again. bind finds each view through the Finder, casts it to the
 * field's type and assigns it, then returns the unbinder made for the same target. That unbinder's
 * unbind nulls the fields and works once only.
 */
package com.fendebex.foreignexchange.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class MessageSysFragment$$ViewBinder<T extends MessageSysFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup and holds the target whose fields it will later null.
    MessageSysFragment$$ViewBinder.SysFragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.emptyView, "field 'mEmptyView'");
    return unbinder;
  }

  /**
   * Subclasses can override this to supply an unbinder whose clearViews also clears their own
   * fields.
   */
  protected SysFragmentUnbinder<T> createUnbinder(T target) {
    return new SysFragmentUnbinder<T>(target);
  }

  protected static class SysFragmentUnbinder<T extends MessageSysFragment> implements Unbinder {
    private T target;

    protected SysFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder already used, so a second unbind throws instead of passing
      // silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.mSwipeRefreshLayout = null;
      target.mListView = null;
      target.mEmptyView = null;
    }
  }
}
