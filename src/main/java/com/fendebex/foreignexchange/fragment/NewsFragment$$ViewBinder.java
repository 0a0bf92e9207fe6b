/*
 * Wires NewsFragment's list, empty-text and pull-to-refresh frame fields to the views with
 * matching ids in a source, and returns an unbinder that later nulls those same fields. bind()
 * makes the unbinder first, then fills each field through finder. It passes the field name as the
 * description used if a required view is absent or of another type. An unbinder works once: after
 * its first unbind() the stored target is null, so a second call throws IllegalStateException.
 */
package com.fendebex.foreignexchange.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class NewsFragment$$ViewBinder<T extends NewsFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    target.mListView = finder.castView(finder.findRequiredView(source, R.id.listView, "field 'mListView'"), R.id.listView, "field 'mListView'");
    target.mEmptyView = finder.castView(finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'"), R.id.emptyView, "field 'mEmptyView'");
    target.mRotateHeaderListViewFrame = finder.castView(finder.findRequiredView(source, R.id.rotate_header_list_view_frame, "field 'mRotateHeaderListViewFrame'"), R.id.rotate_header_list_view_frame, "field 'mRotateHeaderListViewFrame'");
    return unbinder;
  }

  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  protected static class FragmentUnbinder<T extends NewsFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Must clear exactly the fields bind() assigns.
     */
    protected void clearFields(T target) {
      target.mListView = null;
      target.mEmptyView = null;
      target.mRotateHeaderListViewFrame = null;
    }
  }
}
