/*
 * Fills every view field of a PerfectInformationActivity from its inflated layout and wires its
 * click handling, then returns a holder that can undo both. bind looks up each required id, casts
 * the view to the field's declared type and stores it on the target. Four of the views also get a
 * debounced click listener that forwards to target.onClick. The returned BindingHolder keeps those
 * four views so that unbind can detach their listeners and null every field that bind set. bind is
 * expected to run once, followed by at most one unbind.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.view.CommonFailWarn;

public class PerfectInformationActivity$$ViewBinder<T extends PerfectInformationActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The holder is created first so the clickable views can be recorded on it as they are found.
    BindingHolder<T> holder = createBinding(target);
    // Each plain field is found and cast in one step. findRequiredView fails with an error quoting
    // the description string if the id is absent from source, and castView fails if the view is
    // not of the field's type.
    target.mIvPerfectInformation = finder.castView(finder.findRequiredView(source, R.id.ivPerfectInformation, "field 'mIvPerfectInformation'"), R.id.ivPerfectInformation, "field 'mIvPerfectInformation'");
    target.mIvChooseBrokers = finder.castView(finder.findRequiredView(source, R.id.ivChooseBrokers, "field 'mIvChooseBrokers'"), R.id.ivChooseBrokers, "field 'mIvChooseBrokers'");
    target.mIvOpenAccount = finder.castView(finder.findRequiredView(source, R.id.ivOpenAccount, "field 'mIvOpenAccount'"), R.id.ivOpenAccount, "field 'mIvOpenAccount'");
    target.mTvPerfectInformation = finder.castView(finder.findRequiredView(source, R.id.tvPerfectInformation, "field 'mTvPerfectInformation'"), R.id.tvPerfectInformation, "field 'mTvPerfectInformation'");
    target.mTvChooseBrokers = finder.castView(finder.findRequiredView(source, R.id.tvChooseBrokers, "field 'mTvChooseBrokers'"), R.id.tvChooseBrokers, "field 'mTvChooseBrokers'");
    target.mTvOpenAccount = finder.castView(finder.findRequiredView(source, R.id.tvOpenAccount, "field 'mTvOpenAccount'"), R.id.tvOpenAccount, "field 'mTvOpenAccount'");
    target.mRealNameInput = finder.castView(finder.findRequiredView(source, R.id.realNameInput, "field 'mRealNameInput'"), R.id.realNameInput, "field 'mRealNameInput'");
    target.mEmailInput = finder.castView(finder.findRequiredView(source, R.id.emailInput, "field 'mEmailInput'"), R.id.emailInput, "field 'mEmailInput'");
    target.mPhoneInput = finder.castView(finder.findRequiredView(source, R.id.phoneInput, "field 'mPhoneInput'"), R.id.phoneInput, "field 'mPhoneInput'");
    target.mIdCardNumberInput = finder.castView(finder.findRequiredView(source, R.id.idCardNumberInput, "field 'mIdCardNumberInput'"), R.id.idCardNumberInput, "field 'mIdCardNumberInput'");
    target.mAgreeProtocol = finder.castView(finder.findRequiredView(source, R.id.agreeProtocol, "field 'mAgreeProtocol'"), R.id.agreeProtocol, "field 'mAgreeProtocol'");
    // Scratch variable shared by the four views that need both a field and a listener, so each one
    // is looked up only once.
    View view;
    view = finder.findRequiredView(source, R.id.serviceAgreement, "field 'mServiceAgreement' and method 'onClick'");
    target.mServiceAgreement = finder.castView(view, R.id.serviceAgreement, "field 'mServiceAgreement'");
    // Kept on the holder, not only in the target field, so unbinding can reach the view to clear
    // its listener.
    holder.serviceAgreementView = view;
    // DebouncingOnClickListener suppresses a click that arrives right after another one, so a fast
    // double tap reaches target.onClick once. The view is passed through so onClick can switch on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Same pattern for the submit view; the activity's onClick starts submission when it receives
    // this id.
    view = finder.findRequiredView(source, R.id.addNewTradingAccount, "field 'mAddNewTradingAccount' and method 'onClick'");
    target.mAddNewTradingAccount = finder.castView(view, R.id.addNewTradingAccount, "field 'mAddNewTradingAccount'");
    holder.addAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This text view and the icon bound after it both route to onClick, which opens the same
    // picker for either id.
    view = finder.findRequiredView(source, R.id.certType, "field 'mCertTypeInput' and method 'onClick'");
    target.mCertTypeInput = finder.castView(view, R.id.certType, "field 'mCertTypeInput'");
    holder.certTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ivCertType, "field 'mIvCertType' and method 'onClick'");
    target.mIvCertType = finder.castView(view, R.id.ivCertType, "field 'mIvCertType'");
    holder.certImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPapers = finder.castView(finder.findRequiredView(source, R.id.papers, "field 'mPapers'"), R.id.papers, "field 'mPapers'");
    target.mActivityOpenNewAccount = finder.castView(finder.findRequiredView(source, R.id.activity_open_new_account, "field 'mActivityOpenNewAccount'"), R.id.activity_open_new_account, "field 'mActivityOpenNewAccount'");
    target.mFailWarn = finder.castView(finder.findRequiredView(source, R.id.failWarn, "field 'mFailWarn'"), R.id.failWarn, "field 'mFailWarn'");
    return holder;
  }

  /**
   * Builds the holder that bind fills in and returns as its Unbinder.
   */
  protected BindingHolder<T> createBinding(final T target) {
    return new BindingHolder<T>(target);
  }

  protected static class BindingHolder<T extends PerfectInformationActivity> implements Unbinder {
    /**
     * Set to null after unbinding; a null value marks the holder as already used.
     */
    private T target;

    /**
     * The four views that received click listeners, held only so unbindViews can detach them.
     */
    View serviceAgreementView;

    View addAccountView;

    View certTypeView;

    View certImageView;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of dereferencing a null target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Dropping the reference lets the activity be collected even if the holder outlives it.
      target = null;
    }

    protected void unbindViews(T target) {
      target.mIvPerfectInformation = null;
      target.mIvChooseBrokers = null;
      target.mIvOpenAccount = null;
      target.mTvPerfectInformation = null;
      target.mTvChooseBrokers = null;
      target.mTvOpenAccount = null;
      target.mRealNameInput = null;
      target.mEmailInput = null;
      target.mPhoneInput = null;
      target.mIdCardNumberInput = null;
      target.mAgreeProtocol = null;
      // Each listener is removed through the saved view before the matching field is nulled, so
      // the anonymous listeners stop holding the target.
      serviceAgreementView.setOnClickListener(null);
      target.mServiceAgreement = null;
      addAccountView.setOnClickListener(null);
      target.mAddNewTradingAccount = null;
      certTypeView.setOnClickListener(null);
      target.mCertTypeInput = null;
      certImageView.setOnClickListener(null);
      target.mIvCertType = null;
      target.mPapers = null;
      target.mActivityOpenNewAccount = null;
      target.mFailWarn = null;
    }
  }
}
