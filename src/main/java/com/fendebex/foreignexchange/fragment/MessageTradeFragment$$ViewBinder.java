/*
 * Assigns a MessageTradeFragment's swipe layout, list and empty text view from views found by id,
 * and returns an unbinder that nulls the same three fields. The fragment keeps this unbinder from
 * onCreateView and calls unbind in onDestroyView, so the fields are valid only between those two
 * calls. A lookup whose id is absent, or whose view has another type, throws instead of leaving a
 * field null.
 */
package com.fendebex.foreignexchange.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class MessageTradeFragment$$ViewBinder<T extends MessageTradeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    MessageTradeFragment$$ViewBinder.TradeFragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.emptyView, "field 'mEmptyView'");
    return unbinder;
  }

  protected TradeFragmentUnbinder<T> createUnbinder(T target) {
    return new TradeFragmentUnbinder<T>(target);
  }

  protected static class TradeFragmentUnbinder<T extends MessageTradeFragment> implements Unbinder {
    private T target;

    protected TradeFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      // Dropping the target stops the unbinder from holding the fragment and marks it as used for
      // the check above.
      target = null;
    }

    protected void clearViews(T target) {
      target.mSwipeRefreshLayout = null;
      target.mListView = null;
      target.mEmptyView = null;
    }
  }
}
