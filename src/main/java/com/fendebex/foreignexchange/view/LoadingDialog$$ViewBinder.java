/*
 * Connects a loading dialog to its name text, progress bar and count text, and later disconnects
 * them. bind finds each required view by id in the source, casts it and stores it in the matching
 * field; a missing view fails with that field's description. The returned unbinder keeps the
 * dialog until unbind nulls all three fields.
 */
package com.fendebex.foreignexchange.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public class LoadingDialog$$ViewBinder<T extends LoadingDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    // The views are bound in a fixed order; if any one is missing, binding stops at it with an
    // error.
    target.tvName = (TextView)finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.progressBar = (ProgressBar)finder.castView(finder.findRequiredView(source, R.id.pb, "field 'progressBar'"), R.id.pb, "field 'progressBar'");
    target.tvUpdate = (TextView)finder.castView(finder.findRequiredView(source, R.id.tv_update, "field 'tvUpdate'"), R.id.tv_update, "field 'tvUpdate'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends LoadingDialog> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Unbinding twice throws, because target is cleared after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Clearing the fields drops the dialog's references to its views.
     */
    protected void clearFields(T target) {
      target.tvName = null;
      target.progressBar = null;
      target.tvUpdate = null;
    }
  }
}
