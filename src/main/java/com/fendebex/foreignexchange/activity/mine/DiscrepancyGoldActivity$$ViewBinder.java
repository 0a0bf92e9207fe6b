/*
 * Looks up the gold-detail list, its empty-state text and the pull-to-refresh frame in the given
 * source, stores each one cast into the activity's fields, and returns an unbinder that later sets
 * those same three fields to null. Each lookup is required, so a layout lacking any of the three
 * ids makes binding fail instead of leaving a field null.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class DiscrepancyGoldActivity$$ViewBinder<T extends DiscrepancyGoldActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // createUnbinder is a protected hook, so a subclass binder can return its own unbinder that
    // clears extra fields.
    DiscrepancyGoldUnbinder<T> unbinder = createUnbinder(target);
    target.mGoldDetail = finder.castView(finder.findRequiredView(source, R.id.gold_detail, "field 'mGoldDetail'"), R.id.gold_detail, "field 'mGoldDetail'");
    target.mEmpty = finder.castView(finder.findRequiredView(source, R.id.empty, "field 'mEmpty'"), R.id.empty, "field 'mEmpty'");
    target.mRotateHeaderListViewFrame = finder.castView(finder.findRequiredView(source, R.id.rotate_header_list_view_frame, "field 'mRotateHeaderListViewFrame'"), R.id.rotate_header_list_view_frame, "field 'mRotateHeaderListViewFrame'");
    return unbinder;
  }

  protected DiscrepancyGoldUnbinder<T> createUnbinder(T target) {
    return new DiscrepancyGoldUnbinder<>(target);
  }

  protected static class DiscrepancyGoldUnbinder<T extends DiscrepancyGoldActivity> implements Unbinder {
    private T target;

    protected DiscrepancyGoldUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind may run only once: target is nulled after clearing, so a second call throws instead
      // of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.mGoldDetail = null;
      target.mEmpty = null;
      target.mRotateHeaderListViewFrame = null;
    }
  }
}
