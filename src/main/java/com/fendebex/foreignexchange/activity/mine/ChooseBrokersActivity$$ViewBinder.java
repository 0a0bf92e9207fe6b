/*
 * Binds eleven views of ChooseBrokersActivity. Three image views and three labels are only
 * assigned to fields. Five text rows are assigned and also given a debounced click listener that
 * forwards to the activity's onClick, which tells them apart by view id. The unbinder keeps its
 * own reference to each clickable view, so that unbind can detach those listeners and then null
 * the target's fields. bind runs once per target after the layout is inflated, and unbind may
 * follow only once.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class ChooseBrokersActivity$$ViewBinder<T extends ChooseBrokersActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ChooseBrokersUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ivPerfectInformation, "field 'mIvPerfectInformation'");
    target.mIvPerfectInformation = finder.castView(view, R.id.ivPerfectInformation, "field 'mIvPerfectInformation'");
    view = finder.findRequiredView(source, R.id.ivChooseBrokers, "field 'mIvChooseBrokers'");
    target.mIvChooseBrokers = finder.castView(view, R.id.ivChooseBrokers, "field 'mIvChooseBrokers'");
    view = finder.findRequiredView(source, R.id.ivOpenAccount, "field 'mIvOpenAccount'");
    target.mIvOpenAccount = finder.castView(view, R.id.ivOpenAccount, "field 'mIvOpenAccount'");
    view = finder.findRequiredView(source, R.id.tvPerfectInformation, "field 'mTvPerfectInformation'");
    target.mTvPerfectInformation = finder.castView(view, R.id.tvPerfectInformation, "field 'mTvPerfectInformation'");
    view = finder.findRequiredView(source, R.id.tvChooseBrokers, "field 'mTvChooseBrokers'");
    target.mTvChooseBrokers = finder.castView(view, R.id.tvChooseBrokers, "field 'mTvChooseBrokers'");
    view = finder.findRequiredView(source, R.id.tvOpenAccount, "field 'mTvOpenAccount'");
    target.mTvOpenAccount = finder.castView(view, R.id.tvOpenAccount, "field 'mTvOpenAccount'");
    // The description names both the field and the method, so an error for a missing view reports
    // everything that depended on it. The view is then cast into the field and also stored on the
    // unbinder.
    view = finder.findRequiredView(source, R.id.companyName, "field 'mCompanyName' and method 'onClick'");
    target.mCompanyName = finder.castView(view, R.id.companyName, "field 'mCompanyName'");
    // Kept on the unbinder so the listener is removed from the exact view that received it,
    // whatever the activity field holds by then.
    unbinder.companyNameView = view;
    // DebouncingOnClickListener suppresses repeat clicks in quick succession and passes an
    // accepted one to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.companyIntroduce, "field 'mCompanyIntroduce' and method 'onClick'");
    target.mCompanyIntroduce = finder.castView(view, R.id.companyIntroduce, "field 'mCompanyIntroduce'");
    unbinder.companyIntroduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.companyAbout, "field 'mCompanyAbout' and method 'onClick'");
    target.mCompanyAbout = finder.castView(view, R.id.companyAbout, "field 'mCompanyAbout'");
    unbinder.companyAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.discrepancyGoldExplains, "field 'mDiscrepancyGoldExplains' and method 'onClick'");
    target.mDiscrepancyGoldExplains = finder.castView(view, R.id.discrepancyGoldExplains, "field 'mDiscrepancyGoldExplains'");
    unbinder.discrepancyGoldExplainsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tradRule, "field 'mTradRule' and method 'onClick'");
    target.mTradRule = finder.castView(view, R.id.tradRule, "field 'mTradRule'");
    unbinder.tradRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can supply its own unbinder type.
   */
  protected ChooseBrokersUnbinder<T> createUnbinder(T target) {
    return new ChooseBrokersUnbinder<T>(target);
  }

  protected static class ChooseBrokersUnbinder<T extends ChooseBrokersActivity> implements Unbinder {
    private T target;

    /**
     * These five fields are set during bind and are non-null once bind returns, which unbindFields
     * relies on.
     */
    View companyNameView;

    View companyIntroduceView;

    View companyAboutView;

    View discrepancyGoldExplainsView;

    View tradRuleView;

    protected ChooseBrokersUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran; throwing here keeps a second call from
      // dereferencing released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    /**
     * Clears the six plain fields first. Each clickable view then loses its listener before its
     * field is nulled, so none keeps a callback into the released activity.
     */
    protected void unbindFields(T target) {
      target.mIvPerfectInformation = null;
      target.mIvChooseBrokers = null;
      target.mIvOpenAccount = null;
      target.mTvPerfectInformation = null;
      target.mTvChooseBrokers = null;
      target.mTvOpenAccount = null;
      companyNameView.setOnClickListener(null);
      target.mCompanyName = null;
      companyIntroduceView.setOnClickListener(null);
      target.mCompanyIntroduce = null;
      companyAboutView.setOnClickListener(null);
      target.mCompanyAbout = null;
      discrepancyGoldExplainsView.setOnClickListener(null);
      target.mDiscrepancyGoldExplains = null;
      tradRuleView.setOnClickListener(null);
      target.mTradRule = null;
    }
  }
}
