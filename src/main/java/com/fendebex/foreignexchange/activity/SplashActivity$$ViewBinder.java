/*
 * Binds SplashActivity's three view fields to views looked up by ID in a given source, and returns
 * an unbinder that clears them later. bind finds each required view, casts it to the field's type
 * and assigns it; the unbinder keeps the target until unbind nulls the same three fields and drops
 * the target.
 */
package com.fendebex.foreignexchange.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup. createUnbinder is protected, so a subclass can
    // return its own unbinder.
    SplashUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.splash, "field 'mSplash'");
    target.mSplash = finder.castView(view, R.id.splash, "field 'mSplash'");
    view = finder.findRequiredView(source, R.id.splashcontainer, "field 'mSplashcontainer'");
    target.mSplashcontainer = finder.castView(view, R.id.splashcontainer, "field 'mSplashcontainer'");
    view = finder.findRequiredView(source, R.id.guidance, "field 'mGuidance'");
    target.mGuidance = finder.castView(view, R.id.guidance, "field 'mGuidance'");
    return unbinder;
  }

  protected SplashUnbinder<T> createUnbinder(T target) {
    return new SplashUnbinder<>(target);
  }

  protected static class SplashUnbinder<T extends SplashActivity> implements Unbinder {
    private T target;

    protected SplashUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws instead of clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.mSplash = null;
      target.mSplashcontainer = null;
      target.mGuidance = null;
    }
  }
}
