/*
 * Binds RegisterActivity's views and clicks for ButterKnife. bind looks up each required view in
 * source by resource id and casts it into the matching target field. The login button, the right
 * button and the agree-protocol view also get a debouncing click listener that forwards to
 * target.onViewClicked. Those three views are kept on the returned RegisterUnbinder so that unbind
 * can first detach their listeners and then null the target's fields. bind needs the layout
 * already set on source, because findRequiredView fails for an id it cannot find.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.view.CommonFailWarn;
import com.fendebex.foreignexchange.view.MTextInputLayout;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    RegisterUnbinder<T> unbinder = createUnbinder(target);
    target.mRegisterPhoneNumberInput = finder.castView(finder.<View>findRequiredView(source, R.id.register_number_input, "field 'mRegisterPhoneNumberInput'"), R.id.register_number_input, "field 'mRegisterPhoneNumberInput'");
    target.mRegisterVerifyInput = finder.castView(finder.<View>findRequiredView(source, R.id.register_verify_input, "field 'mRegisterVerifyInput'"), R.id.register_verify_input, "field 'mRegisterVerifyInput'");
    target.mRegisterPasswordInput = finder.castView(finder.<View>findRequiredView(source, R.id.register_password_input, "field 'mRegisterPasswordInput'"), R.id.register_password_input, "field 'mRegisterPasswordInput'");
    target.mRegisterVerifyPasswordInput = finder.castView(finder.<View>findRequiredView(source, R.id.register_verify_password_input, "field 'mRegisterVerifyPasswordInput'"), R.id.register_verify_password_input, "field 'mRegisterVerifyPasswordInput'");
    target.mRegisterInviteCodeInput = finder.castView(finder.<View>findRequiredView(source, R.id.register_invite_code_input, "field 'mRegisterInviteCodeInput'"), R.id.register_invite_code_input, "field 'mRegisterInviteCodeInput'");
    target.mRegisterPhoneNumberInputLayout = finder.castView(finder.<View>findRequiredView(source, R.id.register_phone_number_inputLayout, "field 'mRegisterPhoneNumberInputLayout'"), R.id.register_phone_number_inputLayout, "field 'mRegisterPhoneNumberInputLayout'");
    target.mRegisterVerifyInputLayout = finder.castView(finder.<View>findRequiredView(source, R.id.register_verify_inputLayout, "field 'mRegisterVerifyInputLayout'"), R.id.register_verify_inputLayout, "field 'mRegisterVerifyInputLayout'");
    target.mRegisterPasswordInputLayout = finder.castView(finder.<View>findRequiredView(source, R.id.register_password_inputLayout, "field 'mRegisterPasswordInputLayout'"), R.id.register_password_inputLayout, "field 'mRegisterPasswordInputLayout'");
    target.mRegisterVerifyPasswordInputLayout = finder.castView(finder.<View>findRequiredView(source, R.id.register_verify_password_inputLayout, "field 'mRegisterVerifyPasswordInputLayout'"), R.id.register_verify_password_inputLayout, "field 'mRegisterVerifyPasswordInputLayout'");
    // view is reused for each view that needs both a field and a listener, so that view is looked
    // up only once.
    View view;
    // The description names both the field and the method, so a missing btn_login reports both
    // uses in the failure message.
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onViewClicked'");
    target.mBtnLogin = finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
    unbinder.loginView = view;
    // DebouncingOnClickListener ignores further clicks until the first one has been handed off, so
    // a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCheckbox = finder.castView(finder.<View>findRequiredView(source, R.id.checkbox, "field 'mCheckbox'"), R.id.checkbox, "field 'mCheckbox'");
    target.mErrorBar = finder.castView(finder.<View>findRequiredView(source, R.id.errorBar, "field 'mErrorBar'"), R.id.errorBar, "field 'mErrorBar'");
    view = finder.findRequiredView(source, R.id.rightButton, "field 'mRightButton' and method 'onViewClicked'");
    target.mRightButton = finder.castView(view, R.id.rightButton, "field 'mRightButton'");
    unbinder.rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // agreeProtocol has no field on the target; it is looked up only to carry the click listener,
    // and the unbinder keeps it so the listener can be removed later.
    view = finder.findRequiredView(source, R.id.agreeProtocol, "method 'onViewClicked'");
    unbinder.agreeProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * A protected factory, so a subclass of this binder can return an unbinder that also clears its
   * own extra fields.
   */
  protected RegisterUnbinder<T> createUnbinder( T target) {
    return new RegisterUnbinder<T>(target);
  }

  /**
   * Keeps the target until unbind, plus the three views that got listeners, since agreeProtocol
   * has no target field and the others are nulled on the target during unbinding.
   */
  protected static class RegisterUnbinder<T extends RegisterActivity> implements Unbinder {
    private T target;

    View loginView;

    View rightButtonView;

    View agreeProtocolView;

    protected RegisterUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of running again. target is nulled only after unbindViews,
      // and that null is the mark that the bindings are cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.mRegisterPhoneNumberInput = null;
      target.mRegisterVerifyInput = null;
      target.mRegisterPasswordInput = null;
      target.mRegisterVerifyPasswordInput = null;
      target.mRegisterInviteCodeInput = null;
      target.mRegisterPhoneNumberInputLayout = null;
      target.mRegisterVerifyInputLayout = null;
      target.mRegisterPasswordInputLayout = null;
      target.mRegisterVerifyPasswordInputLayout = null;
      // The listener is cleared before the field is nulled because the anonymous listener holds
      // target, and it would otherwise keep the activity reachable from the view.
      loginView.setOnClickListener(null);
      target.mBtnLogin = null;
      target.mCheckbox = null;
      target.mErrorBar = null;
      rightButtonView.setOnClickListener(null);
      target.mRightButton = null;
      // agreeProtocol has only its listener to clear, since bind stored no field for it.
      agreeProtocolView.setOnClickListener(null);
    }
  }
}
