/*
 * Connects the views of an inflated MineFragment layout to the fragment's fields and click
 * handling, and later takes those connections down. bind looks up each view by resource id and
 * casts it into the matching fragment field. For each view with a click binding it sets a
 * debouncing listener that forwards to target.onClick, and records the view in a FragmentUnbinder,
 * which bind returns. unbind must come after a completed bind and works only once: it removes the
 * listeners, nulls the fields, then refuses further calls.
 */
package com.fendebex.foreignexchange.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

// Generated code from Butter Knife. Do not modify!
public class MineFragment$$ViewBinder<T extends MineFragment> implements ViewBinder<T> {
  /**
   * Runs once per inflated view tree, with source being what finder searches. Lookups go in layout
   * field order. findRequiredView fails with an error carrying the quoted description when an id
   * is absent, so a view removed from the layout while its binding stays stops bind there, with
   * only the earlier fields set.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // Created first so each clickable view can be recorded as soon as it is found; the protected
    // factory lets a subclass binder supply its own unbinder.
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    // Views with no click handler are only cast and stored; the unbinder gets no reference to them
    // because there is no listener to remove later.
    target.mSimulationAccount = finder.castView(finder.findRequiredView(source, R.id.simulationAccount, "field 'mSimulationAccount'"), R.id.simulationAccount, "field 'mSimulationAccount'");
    // Reused for each clickable view: it holds the raw found view, which then goes into both the
    // fragment field and the unbinder.
    View view;
    view = finder.findRequiredView(source, R.id.userHeadImage, "field 'mUserHeadImage' and method 'onClick'");
    target.mUserHeadImage = finder.castView(view, R.id.userHeadImage, "field 'mUserHeadImage'");
    // Kept apart from target.mUserHeadImage because unbindViews removes the listener through this
    // reference, which stays the found view even if the fragment field is reassigned.
    unbinder.userHeadImageView = view;
    // Every click goes to the one target.onClick, which tells the views apart by id; the
    // debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        // target is captured as final, so this listener keeps the fragment reachable until
        // unbindViews sets the view's listener to null.
        target.onClick(v);
      }
    });
    target.mUserNickName = finder.castView(finder.findRequiredView(source, R.id.userNickName, "field 'mUserNickName'"), R.id.userNickName, "field 'mUserNickName'");
    view = finder.findRequiredView(source, R.id.btn_change, "field 'mChangeAccount' and method 'onClick'");
    target.mChangeAccount = finder.castView(view, R.id.btn_change, "field 'mChangeAccount'");
    unbinder.changeAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.realWorth, "field 'mRealWorth' and method 'onClick'");
    target.mRealWorth = finder.castView(view, R.id.realWorth, "field 'mRealWorth'");
    unbinder.realWorthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.balance, "field 'mBalance' and method 'onClick'");
    target.mBalance = finder.castView(view, R.id.balance, "field 'mBalance'");
    unbinder.balanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.earnings, "field 'mEarnings' and method 'onClick'");
    target.mEarnings = finder.castView(view, R.id.earnings, "field 'mEarnings'");
    unbinder.earningsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.moveIn, "field 'mMoveIn' and method 'onClick'");
    target.mMoveIn = finder.castView(view, R.id.moveIn, "field 'mMoveIn'");
    unbinder.moveInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.moveOut, "field 'mMoveOut' and method 'onClick'");
    target.mMoveOut = finder.castView(view, R.id.moveOut, "field 'mMoveOut'");
    unbinder.moveOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.historyOrder, "field 'mHistoryOrder' and method 'onClick'");
    target.mHistoryOrder = finder.castView(view, R.id.historyOrder, "field 'mHistoryOrder'");
    unbinder.historyOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_bank_card, "field 'mMyBankCard' and method 'onClick'");
    target.mMyBankCard = finder.castView(view, R.id.my_bank_card, "field 'mMyBankCard'");
    unbinder.myBankCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.real_name_certification, "field 'mRealNameCertification' and method 'onClick'");
    target.mRealNameCertification = finder.castView(view, R.id.real_name_certification, "field 'mRealNameCertification'");
    unbinder.realNameCertificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.generalize, "field 'mGeneralize' and method 'onClick'");
    target.mGeneralize = finder.castView(view, R.id.generalize, "field 'mGeneralize'");
    unbinder.generalizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.feedBack, "field 'mFeedBack' and method 'onClick'");
    target.mFeedBack = finder.castView(view, R.id.feedBack, "field 'mFeedBack'");
    unbinder.feedBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.help, "field 'mHelp' and method 'onClick'");
    target.mHelp = finder.castView(view, R.id.help, "field 'mHelp'");
    unbinder.helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // The title bar gets no listener here; MineFragment sets its right-view click handler itself
    // in onActivityCreated.
    target.mTitleBar = finder.castView(finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'"), R.id.titleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.login_status, "field 'mLoginStatus' and method 'onClick'");
    target.mLoginStatus = finder.castView(view, R.id.login_status, "field 'mLoginStatus'");
    unbinder.loginStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.account_detail, "field 'mAccountDetail' and method 'onClick'");
    target.mAccountDetail = finder.castView(view, R.id.account_detail, "field 'mAccountDetail'");
    unbinder.accountDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // Field only, no click binding; MineFragment switches its visibility by account type.
    target.mTradeAccount = finder.castView(finder.findRequiredView(source, R.id.trade_account, "field 'mTradeAccount'"), R.id.trade_account, "field 'mTradeAccount'");
    view = finder.findRequiredView(source, R.id.helpCenter, "field 'mHelpCenter' and method 'onClick'");
    target.mHelpCenter = finder.castView(view, R.id.helpCenter, "field 'mHelpCenter'");
    unbinder.helpCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.aboutUs, "field 'mAboutUs' and method 'onClick'");
    target.mAboutUs = finder.castView(view, R.id.aboutUs, "field 'mAboutUs'");
    unbinder.aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // This view has a click binding but no fragment field, so the unbinder's reference is the only
    // one kept.
    view = finder.findRequiredView(source, R.id.linearLayout, "method 'onClick'");
    unbinder.linearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // The caller keeps this object and must call unbind when the view tree goes away.
    return unbinder;
  }

  /**
   * Hook for subclass binders; the default unbinder knows only MineFragment's fields.
   */
  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  /**
   * Holds the target and each clickable view found by bind; the fields are package-visible so bind
   * can fill them directly.
   */
  protected static class FragmentUnbinder<T extends MineFragment> implements Unbinder {
    /**
     * One reference per view that received a listener; views bound without a listener have no
     * entry here.
     */
    View userHeadImageView;
    View changeAccountView;
    View realWorthView;
    View balanceView;
    View earningsView;
    View moveInView;
    View moveOutView;
    View historyOrderView;
    View myBankCardView;
    View realNameCertificationView;
    View generalizeView;
    View feedBackView;
    View helpView;
    View loginStatusView;
    View accountDetailView;
    View helpCenterView;
    View aboutUsView;
    View linearLayoutView;

    /**
     * Set at construction and nulled by the first unbind, so null marks the bindings as cleared.
     */
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A repeated unbind throws instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Clearing must run before target is dropped, because unbindViews writes through the target.
      unbindViews(target);

      this.target = null;
    }

    /**
     * Follows bind's order, removing each listener through its stored view and nulling each bound
     * fragment field. The view references themselves are never nulled, and each is dereferenced,
     * so this expects bind to have run to the end.
     */
    protected void unbindViews(T target) {
      target.mSimulationAccount = null;
      userHeadImageView.setOnClickListener(null);
      target.mUserHeadImage = null;
      target.mUserNickName = null;
      changeAccountView.setOnClickListener(null);
      target.mChangeAccount = null;
      realWorthView.setOnClickListener(null);
      target.mRealWorth = null;
      balanceView.setOnClickListener(null);
      target.mBalance = null;
      earningsView.setOnClickListener(null);
      target.mEarnings = null;
      moveInView.setOnClickListener(null);
      target.mMoveIn = null;
      moveOutView.setOnClickListener(null);
      target.mMoveOut = null;
      historyOrderView.setOnClickListener(null);
      target.mHistoryOrder = null;
      myBankCardView.setOnClickListener(null);
      target.mMyBankCard = null;
      realNameCertificationView.setOnClickListener(null);
      target.mRealNameCertification = null;
      generalizeView.setOnClickListener(null);
      target.mGeneralize = null;
      feedBackView.setOnClickListener(null);
      target.mFeedBack = null;
      helpView.setOnClickListener(null);
      target.mHelp = null;
      target.mTitleBar = null;
      loginStatusView.setOnClickListener(null);
      target.mLoginStatus = null;
      accountDetailView.setOnClickListener(null);
      target.mAccountDetail = null;
      target.mTradeAccount = null;
      helpCenterView.setOnClickListener(null);
      target.mHelpCenter = null;
      aboutUsView.setOnClickListener(null);
      target.mAboutUs = null;
      // The last listener has no matching fragment field, so nothing is nulled after it.
      linearLayoutView.setOnClickListener(null);
    }
  }
}
