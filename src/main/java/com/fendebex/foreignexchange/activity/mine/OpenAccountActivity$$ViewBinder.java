/*
 * Connects the open-account screen's views to the activity's fields, and routes clicks on two of
 * them to the activity's onClick. For those two, it keeps the looked-up views in the unbinder so
 * that unbind can remove their listeners before nulling the fields. The other seven fields are
 * only assigned and later nulled.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class OpenAccountActivity$$ViewBinder<T extends OpenAccountActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    OpenAccountViewUnbinder<T> unbinder = createUnbinder(target);
    // This variable is reused for each clickable view so that the same view can be cast into a
    // field and also given a listener.
    View view;
    target.mIvPerfectInformation = finder.castView(finder.findRequiredView(source, R.id.ivPerfectInformation, "field 'mIvPerfectInformation'"), R.id.ivPerfectInformation, "field 'mIvPerfectInformation'");
    target.mIvChooseBrokers = finder.castView(finder.findRequiredView(source, R.id.ivChooseBrokers, "field 'mIvChooseBrokers'"), R.id.ivChooseBrokers, "field 'mIvChooseBrokers'");
    target.mIvOpenAccount = finder.castView(finder.findRequiredView(source, R.id.ivOpenAccount, "field 'mIvOpenAccount'"), R.id.ivOpenAccount, "field 'mIvOpenAccount'");
    target.mTvPerfectInformation = finder.castView(finder.findRequiredView(source, R.id.tvPerfectInformation, "field 'mTvPerfectInformation'"), R.id.tvPerfectInformation, "field 'mTvPerfectInformation'");
    target.mTvChooseBrokers = finder.castView(finder.findRequiredView(source, R.id.tvChooseBrokers, "field 'mTvChooseBrokers'"), R.id.tvChooseBrokers, "field 'mTvChooseBrokers'");
    target.mTvOpenAccount = finder.castView(finder.findRequiredView(source, R.id.tvOpenAccount, "field 'mTvOpenAccount'"), R.id.tvOpenAccount, "field 'mTvOpenAccount'");
    target.mLocalHandleComplete = finder.castView(finder.findRequiredView(source, R.id.localHandleComplete, "field 'mLocalHandleComplete'"), R.id.localHandleComplete, "field 'mLocalHandleComplete'");
    // The description names both the field and the method, so a missing id reports both in the
    // error.
    view = finder.findRequiredView(source, R.id.brokersWebsite, "field 'mBrokersWebsite' and method 'onClick'");
    target.mBrokersWebsite = finder.castView(view, R.id.brokersWebsite, "field 'mBrokersWebsite'");
    // Stored on the unbinder because clearViews needs the view itself to detach its listener
    // later.
    unbinder.brokersWebsiteView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick. doClick
    // forwards the clicked view to onClick, which switches on its id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Same pattern as above; both listeners call the same onClick.
    view = finder.findRequiredView(source, R.id.goBackPersonalCenter, "field 'mGoBackPersonalCenter' and method 'onClick'");
    target.mGoBackPersonalCenter = finder.castView(view, R.id.goBackPersonalCenter, "field 'mGoBackPersonalCenter'");
    unbinder.goBackView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  protected OpenAccountViewUnbinder<T> createUnbinder(T target) {
    return new OpenAccountViewUnbinder<T>(target);
  }

  protected static class OpenAccountViewUnbinder<T extends OpenAccountActivity> implements Unbinder {
    private T target;

    View brokersWebsiteView;

    View goBackView;

    protected OpenAccountViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call throws, because the first call already set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.mIvPerfectInformation = null;
      target.mIvChooseBrokers = null;
      target.mIvOpenAccount = null;
      target.mTvPerfectInformation = null;
      target.mTvChooseBrokers = null;
      target.mTvOpenAccount = null;
      target.mLocalHandleComplete = null;
      // Listeners are removed before the fields are dropped, so a click after unbind can no longer
      // reach target.onClick on a cleared activity.
      brokersWebsiteView.setOnClickListener(null);
      target.mBrokersWebsite = null;
      goBackView.setOnClickListener(null);
      target.mGoBackPersonalCenter = null;
    }
  }
}
