/*
 * Connects a chart-type row holder to its one text view and later disconnects it. bind looks up
 * the required view with id chartType in the source, casts it to TextView and stores it in
 * mChartType. It returns an unbinder that holds the holder until unbind nulls the field.
 */
package com.fendebex.foreignexchange.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public class ChartSelector$ChartTypeAdapter$ViewHolder$$ViewBinder<T extends ChartSelector.ChartTypeAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with the quoted field description when the row layout has no
    // chartType view.
    target.mChartType = (TextView)finder.castView(finder.findRequiredView(source, R.id.chartType, "field 'mChartType'"), R.id.chartType, "field 'mChartType'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends ChartSelector.ChartTypeAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind call throws, because the first one cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mChartType = null;
    }
  }
}
