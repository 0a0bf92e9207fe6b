/*
 * Looks up the list, the swipe-to-refresh container and the empty-state text of
 * HistoryOrderActivity in its layout and assigns them to the activity's fields. No click handlers
 * are bound here, so the unbinder holds only the target and unbinding just nulls the three fields;
 * a second unbind throws.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class HistoryOrderActivity$$ViewBinder<T extends HistoryOrderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    HistoryOrderUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails if an id is missing, and castView converts the view to the field's
    // declared type.
    target.mListView = finder.castView(finder.findRequiredView(source, R.id.listView, "field 'mListView'"), R.id.listView, "field 'mListView'");
    target.mSwipeRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'"), R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mEmpty = finder.castView(finder.findRequiredView(source, R.id.empty, "field 'mEmpty'"), R.id.empty, "field 'mEmpty'");
    return unbinder;
  }

  protected HistoryOrderUnbinder<T> createUnbinder(T target) {
    return new HistoryOrderUnbinder<T>(target);
  }

  protected static class HistoryOrderUnbinder<T extends HistoryOrderActivity> implements Unbinder {
    private T target;

    protected HistoryOrderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mListView = null;
      target.mSwipeRefreshLayout = null;
      target.mEmpty = null;

    }
  }
}
