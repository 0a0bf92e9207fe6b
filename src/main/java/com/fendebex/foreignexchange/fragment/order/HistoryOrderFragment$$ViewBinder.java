/*
 * Binds the four views a HistoryOrderFragment needs from the given source and returns an unbinder
 * that clears them. bind creates the unbinder first. It then looks up each id with
 * findRequiredView, casts the view to the field's type and assigns it. The unbinder keeps the
 * target until its single unbind call nulls those same four fields.
 */
package com.fendebex.foreignexchange.fragment.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class HistoryOrderFragment$$ViewBinder<T extends HistoryOrderFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    target.mListView = finder.castView(finder.findRequiredView(source, R.id.listView, "field 'mListView'"), R.id.listView, "field 'mListView'");
    target.mEmpty = finder.castView(finder.findRequiredView(source, R.id.empty, "field 'mEmpty'"), R.id.empty, "field 'mEmpty'");
    target.mTitleBar = finder.castView(finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'"), R.id.titleBar, "field 'mTitleBar'");
    target.mRotateHeaderListViewFrame = finder.castView(finder.findRequiredView(source, R.id.rotate_header_list_view_frame, "field 'mRotateHeaderListViewFrame'"), R.id.rotate_header_list_view_frame, "field 'mRotateHeaderListViewFrame'");
    return unbinder;
  }

  /**
   * A subclass can override this to return its own FragmentUnbinder, for example one whose
   * unbindFields also clears extra fields.
   */
  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  protected static class FragmentUnbinder<T extends HistoryOrderFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      // Dropping the reference makes any repeat unbind hit the null check above and throw.
      target = null;
    }

    protected void unbindFields(T target) {
      target.mListView = null;
      target.mEmpty = null;
      target.mTitleBar = null;
      target.mRotateHeaderListViewFrame = null;
    }
  }
}
