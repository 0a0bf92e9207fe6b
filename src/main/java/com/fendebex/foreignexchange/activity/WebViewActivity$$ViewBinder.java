/*
 * Wires WebViewActivity's view fields to the views in its layout and returns an Unbinder that
 * undoes this. bind looks up each required view by id, casts it into the matching field of the
 * target, and routes the refresh button's clicks to target.onClick through a debouncing listener.
 * BindingUnbinder keeps that button so unbind can detach the listener and then null every bound
 * field.
 */
package com.fendebex.foreignexchange.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created first so the refresh button can be stored on it below; subclasses can override
    // createUnbinder to supply their own unbinder.
    BindingUnbinder<T> unbinder = createUnbinder(target);
    target.mTitleBar = finder.castView(finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'"), R.id.titleBar, "field 'mTitleBar'");
    target.mProgress = finder.castView(finder.findRequiredView(source, R.id.progress, "field 'mProgress'"), R.id.progress, "field 'mProgress'");
    target.mWebView = finder.castView(finder.findRequiredView(source, R.id.webView, "field 'mWebView'"), R.id.webView, "field 'mWebView'");
    View view = finder.findRequiredView(source, R.id.refreshButton, "field 'mRefreshButton' and method 'onClick'");
    target.mRefreshButton = finder.castView(view, R.id.refreshButton, "field 'mRefreshButton'");
    // Kept so clearFields can remove the click listener later.
    unbinder.clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
    target.mErrorPage = finder.castView(finder.findRequiredView(source, R.id.errorPage, "field 'mErrorPage'"), R.id.errorPage, "field 'mErrorPage'");
    target.mDescTitle = finder.castView(finder.findRequiredView(source, R.id.descTitle, "field 'mDescTitle'"), R.id.descTitle, "field 'mDescTitle'");
    return unbinder;
  }

  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<>(target);
  }

  protected static class BindingUnbinder<T extends WebViewActivity> implements Unbinder {
    View clickView;

    private T target;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind fails here because target is set to null after the first clear.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mTitleBar = null;
      target.mProgress = null;
      target.mWebView = null;
      clickView.setOnClickListener(null);
      target.mRefreshButton = null;
      target.mErrorPage = null;
      target.mDescTitle = null;
    }
  }
}
