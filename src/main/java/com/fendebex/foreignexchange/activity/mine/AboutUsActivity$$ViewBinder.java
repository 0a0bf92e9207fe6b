/*
 * Connects AboutUsActivity to its layout. bind looks up five required rows by id and stores each
 * one in the matching activity field. It gives every row a click listener that forwards to
 * target.onViewClicked with the clicked view. The same views are kept in a Bindings object, which
 * is returned as the Unbinder; calling unbind later removes those listeners and nulls the activity
 * fields, and a second unbind throws.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created first so each row view can be recorded on it as it is bound; createBindings is the
    // hook a subclass can override to supply its own Bindings.
    Bindings<T> unbinder = createBindings(target);
    View view;
    // findRequiredView throws with this description string in its message if the id is absent, so
    // a layout missing any of the five rows fails at bind time rather than at first use.
    view = finder.findRequiredView(source, R.id.serviceContract, "field 'mServiceContract' and method 'onViewClicked'");
    target.mServiceContract = finder.castView(view, R.id.serviceContract, "field 'mServiceContract'");
    unbinder.serviceContractView = view;
    // The debouncing listener drops a click that arrives right after another one, so a quick
    // double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.privicyPolicy, "field 'mPrivacyPolicy' and method 'onViewClicked'");
    target.mPrivacyPolicy = finder.castView(view, R.id.privicyPolicy, "field 'mPrivacyPolicy'");
    unbinder.privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.riskDisclosureStatement, "field 'mRiskDisclosureStatement' and method 'onViewClicked'");
    target.mRiskDisclosureStatement = finder.castView(view, R.id.riskDisclosureStatement, "field 'mRiskDisclosureStatement'");
    unbinder.riskDisclosureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.aboutCompanyKingWei, "field 'mAboutCompanyKingWei' and method 'onViewClicked'");
    target.mAboutCompanyKingWei = finder.castView(view, R.id.aboutCompanyKingWei, "field 'mAboutCompanyKingWei'");
    unbinder.companyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.contactUs, "field 'mContactUs' and method 'onViewClicked'");
    target.mContactUs = finder.castView(view, R.id.contactUs, "field 'mContactUs'");
    unbinder.contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    return unbinder;
  }

  protected Bindings<T> createBindings(T target) {
    return new Bindings<T>(target);
  }

  /**
   * Holds the target and the five row views so that unbind can reach their listeners without
   * looking the views up again.
   */
  protected static class Bindings<T extends AboutUsActivity> implements Unbinder {
    private T target;

    View serviceContractView;

    View privacyPolicyView;

    View riskDisclosureView;

    View companyView;

    View contactView;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target also serves as the bound flag: it is nulled after the first unbind, so a repeated
      // call throws instead of clearing an activity a second time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      serviceContractView.setOnClickListener(null);
      target.mServiceContract = null;

      privacyPolicyView.setOnClickListener(null);
      target.mPrivacyPolicy = null;

      riskDisclosureView.setOnClickListener(null);
      target.mRiskDisclosureStatement = null;

      companyView.setOnClickListener(null);
      target.mAboutCompanyKingWei = null;

      contactView.setOnClickListener(null);
      target.mContactUs = null;
    }
  }
}
