/*
 * Binds TradeDetailActivity's candlestick view, trend view and chart selector to views found by ID
 * in a given source, and returns an unbinder that clears them later. bind finds each required
 * view, casts it to the field's type and assigns it; the unbinder holds the target until unbind
 * nulls those three fields and drops the target.
 */
package com.fendebex.foreignexchange.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class TradeDetailActivity$$ViewBinder<T extends TradeDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup. createUnbinder is protected, so a subclass can
    // supply its own unbinder.
    TradeDetailUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.klineView, "field 'mKlineView'");
    target.mKlineView = finder.castView(view, R.id.klineView, "field 'mKlineView'");
    view = finder.findRequiredView(source, R.id.trendView, "field 'mTrendView'");
    target.mTrendView = finder.castView(view, R.id.trendView, "field 'mTrendView'");
    view = finder.findRequiredView(source, R.id.chartTypeSelector, "field 'mChartTypeSelector'");
    target.mChartTypeSelector = finder.castView(view, R.id.chartTypeSelector, "field 'mChartTypeSelector'");
    return unbinder;
  }

  protected TradeDetailUnbinder<T> createUnbinder(T target) {
    return new TradeDetailUnbinder<>(target);
  }

  protected static class TradeDetailUnbinder<T extends TradeDetailActivity> implements Unbinder {
    private T target;

    protected TradeDetailUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Calling unbind twice throws, because the first call has already dropped the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.mKlineView = null;
      target.mTrendView = null;
      target.mChartTypeSelector = null;
    }
  }
}
