/*
 * Binds HelpCenterActivity's three help rows to their views in the layout and sends a click on any
 * row to the activity's onViewClicked. bind records every row view in the returned
 * HelpCenterUnbinder. Its unbind removes those click listeners and nulls the activity's fields;
 * calling unbind a second time throws.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class HelpCenterActivity$$ViewBinder<T extends HelpCenterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created before the lookups so each row view can be stored on it as it is bound.
    HelpCenterUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Fails when the id is missing from the inflated layout, naming the field and method in the
    // message.
    view = finder.findRequiredView(source, R.id.aboutProduct, "field 'mAboutProduct' and method 'onViewClicked'");
    target.mAboutProduct = finder.castView(view, R.id.aboutProduct, "field 'mAboutProduct'");
    unbinder.productView = view;
    // Rapid repeat clicks are filtered before onViewClicked runs, and all three rows share that
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.aboutSTPMode, "field 'mAboutSTPMode' and method 'onViewClicked'");
    target.mAboutSTPMode = finder.castView(view, R.id.aboutSTPMode, "field 'mAboutSTPMode'");
    unbinder.stpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.aboutFAQ, "field 'mAboutFAQ' and method 'onViewClicked'");
    target.mAboutFAQ = finder.castView(view, R.id.aboutFAQ, "field 'mAboutFAQ'");
    unbinder.faqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    return unbinder;
  }

  protected HelpCenterUnbinder<T> createUnbinder(T target) {
    return new HelpCenterUnbinder<T>(target);
  }

  protected static class HelpCenterUnbinder<T extends HelpCenterActivity> implements Unbinder {
    private T target;

    View productView;
    View stpView;
    View faqView;

    protected HelpCenterUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Listeners are removed through the views kept at bind time, each before the matching field on
     * the activity is nulled.
     */
    protected void clearFields(T target) {
      productView.setOnClickListener(null);
      target.mAboutProduct = null;
      stpView.setOnClickListener(null);
      target.mAboutSTPMode = null;
      faqView.setOnClickListener(null);
      target.mAboutFAQ = null;

    }
  }
}
