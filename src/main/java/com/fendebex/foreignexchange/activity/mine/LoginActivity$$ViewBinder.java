/*
 * Binds LoginActivity's views for the ButterKnife runtime. bind finds each required view in
 * source, casts it into the matching field on target, and gives the countdown, submit and
 * service-agreement views a debounced click listener that forwards to target.onClick. Those three
 * clickable views are also stored on the returned binding so that unbind can detach their
 * listeners later. A binding can be unbound only once, and a second call throws.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The binding is created first so each clickable view can be stored on it as soon as it is
    // found.
    LoginActivityBinding unbinder = createBinding(target);
    target.mFailWarn = finder.castView(finder.findRequiredView(source, R.id.failWarn, "field 'mFailWarn'"), R.id.failWarn, "field 'mFailWarn'");
    target.mPhoneInput = finder.castView(finder.findRequiredView(source, R.id.phoneInput, "field 'mPhoneInput'"), R.id.phoneInput, "field 'mPhoneInput'");
    View view;
    // findRequiredView throws if the id is missing from the layout, so a missing view fails here
    // at bind time rather than later as a null field.
    view = finder.findRequiredView(source, R.id.authCodeCountdown, "field 'mAuthCodeCountdown' and method 'onClick'");
    target.mAuthCodeCountdown = finder.castView(view, R.id.authCodeCountdown, "field 'mAuthCodeCountdown'");
    unbinder.authCodeCountdownView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a double
    // tap on this view reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mAuthCodeInput = finder.castView(finder.findRequiredView(source, R.id.authCodeInput, "field 'mAuthCodeInput'"), R.id.authCodeInput, "field 'mAuthCodeInput'");
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    unbinder.submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.serviceAgreement, "field 'mServiceAgreement' and method 'onClick'");
    target.mServiceAgreement = finder.castView(view, R.id.serviceAgreement, "field 'mServiceAgreement'");
    unbinder.serviceAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mAgreeProtocol = finder.castView(finder.findRequiredView(source, R.id.agreeProtocol, "field 'mAgreeProtocol'"), R.id.agreeProtocol, "field 'mAgreeProtocol'");
    return unbinder;
  }

  /**
   * This is an overridable factory, so a subclass can return its own binding type from bind.
   */
  protected LoginActivityBinding<T> createBinding(T target) {
    return new LoginActivityBinding(target);
  }

  protected static class LoginActivityBinding<T extends LoginActivity> implements Unbinder {
    private T target;

    View authCodeCountdownView;

    View submitView;

    View serviceAgreementView;

    protected LoginActivityBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the fields are cleared, so a repeated unbind throws here instead of
      // clearing the fields a second time.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(this.target);
      this.target = null;
    }

    /**
     * This nulls every bound field and removes the three click listeners. It relies on the stored
     * views that bind sets before it returns, and a binding that was never passed through bind
     * would fail on the first listener call.
     */
    protected void clearFields(T target) {
      target.mFailWarn = null;
      target.mPhoneInput = null;
      authCodeCountdownView.setOnClickListener(null);
      target.mAuthCodeCountdown = null;
      target.mAuthCodeInput = null;
      submitView.setOnClickListener(null);
      target.mSubmit = null;
      serviceAgreementView.setOnClickListener(null);
      target.mServiceAgreement = null;
      target.mAgreeProtocol = null;
    }
  }
}
