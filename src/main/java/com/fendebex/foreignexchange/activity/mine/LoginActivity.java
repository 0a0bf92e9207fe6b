/*
 * Drives a phone-plus-SMS-code login screen. Watchers on the phone and code fields and the
 * agreement checkbox all lead to refreshButtonStates, which enables or disables the send-code and
 * submit buttons from the current input. A successful code request starts a 60-second countdown
 * ticked by onTimeUp from the base class's scheduled job, and isCountingDown keeps the send button
 * disabled while it runs. Submitting sends a quick-login request, saves the returned user, then
 * fetches account details, broadcasts ACTION_LOGIN_SUCCEED and finishes with RESULT_OK.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.BaseActivity;
import com.fendebex.foreignexchange.activity.WebViewActivity;
import com.fendebex.foreignexchange.domain.User;
import com.fendebex.foreignexchange.domain.account.AccountFinanceInfo;
import com.fendebex.foreignexchange.domain.trade.UserManager;
import com.fendebex.foreignexchange.request.ApiCallback;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.foreignexchange.util.IntentBuilder;
import com.fendebex.foreignexchange.util.ManifestUtils;
import com.fendebex.foreignexchange.util.PhoneFormatter;
import com.fendebex.foreignexchange.util.SimpleTextWatcher;
import com.fendebex.foreignexchange.view.CommonFailWarn;

@Deprecated
public class LoginActivity extends BaseActivity {

    @BindView(R.id.failWarn)
    CommonFailWarn mFailWarn;
    @BindView(R.id.phoneInput)
    EditText mPhoneInput;
    @BindView(R.id.authCodeCountdown)
    TextView mAuthCodeCountdown;
    @BindView(R.id.authCodeInput)
    EditText mAuthCodeInput;
    @BindView(R.id.submit)
    Button mSubmit;
    @BindView(R.id.serviceAgreement)
    TextView mServiceAgreement;
    @BindView(R.id.agreeProtocol)
    CheckBox mAgreeProtocol;

    /**
     * This is true from a successful code request until countdownSeconds reaches zero, and
     * canRequestAuthCode reads it.
     */
    private boolean isCountingDown;
    /**
     * Holds the seconds left on the resend label. It is set to 60 on request and decremented once
     * per onTimeUp call.
     */
    private int countdownSeconds;

    private SimpleTextWatcher authCodeWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            refreshButtonStates();
        }
    };

    /**
     * Refreshes the buttons through authCodeWatcher, then reformats the number.
     * formatPhoneNumber's setText fires this watcher again, and the nesting stops only when
     * PhoneFormatter's output already equals the field's text.
     */
    private SimpleTextWatcher phoneWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            authCodeWatcher.afterTextChanged(s);
            formatPhoneNumber();
        }
    };

    /**
     * This must run after ButterKnife.bind because it uses the bound views.
     */
    private void setupListeners() {
        mPhoneInput.addTextChangedListener(phoneWatcher);
        mAuthCodeInput.addTextChangedListener(authCodeWatcher);
        mAgreeProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mAgreeProtocol.setChecked(isChecked);
                refreshButtonStates();
            }
        });
    }

    private void submitLogin() {
        // Spaces from formatting are stripped before sending, e.g. "138 0013 8000" becomes
        // "13800138000".
        final String phone = mPhoneInput.getText().toString().trim().replaceAll(" ", "");
        ForexApi.quickLogin(
                "7sc1o", mAuthCodeInput.getText().toString().trim(),
                phone, null, ManifestUtils.getMetaData(this, "UMENG_CHANNEL"))
                .setTag(TAG).setListener(new ApiCallback<ApiResponse<User>>() {
            @Override
            public void onResponse(ApiResponse<User> response) {
                handleResponse(response);
            }

            public void handleResponse(ApiResponse<User> response) {
                // A success without data does nothing: no warning is shown and the screen stays
                // open.
                if (response.isSuccess()) {
                    if (response.hasData()) {
                        User userInfo = response.getData();
                        userInfo.setUserPhone(phone);
                        UserManager.getInstance().saveUser(userInfo, phone);
                        // Runs only after the user is saved, because fetchUserInfo reads the stored
                        // user back.
                        fetchUserInfo();
                    }
                } else {
                    mFailWarn.show(response.getMsg());
                }
            }

        }).requestOnce();
    }

    private void fetchUserInfo() {
        ForexApi.getCurrentUserAccount()
                .setTag(TAG).setListener(new ApiCallback<ApiResponse<AccountFinanceInfo>>(false) {
            @Override
            public void onResponse(ApiResponse<AccountFinanceInfo> response) {
                handleResponse(response);
            }

            public void handleResponse(ApiResponse<AccountFinanceInfo> response) {
                if (response.isSuccess()) {
                    if (response.hasData()) {
                        // fromAccount merges the fetched account data into the user object that
                        // submitLogin just saved.
                        User userInfo = UserManager.getInstance().getUser();
                        userInfo.fromAccount(response.getData());
                        LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(new Intent("ACTION_LOGIN_SUCCEED"));
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    // A failed account response also reports login success and finishes, so once
                    // quick login has saved the user, the screen closes whether or not account
                    // details arrive.
                    LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(new Intent("ACTION_LOGIN_SUCCEED"));
                    setResult(RESULT_OK);
                    finish();
                }
            }

            // This only delegates, and unlike a failed response it neither broadcasts nor
            // finishes, so after a network error the screen stays open.
            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }

        }).request();
    }

    private void requestAuthCode() {
        ForexApi.sendMsgCode(mPhoneInput.getText().toString().trim().replaceAll(" ", ""))
                .setTag(TAG).setListener(new ApiCallback<ApiResponse<String>>() {
            @Override
            public void onResponse(ApiResponse<String> response) {
                handleResponse(response);
            }

            public void handleResponse(ApiResponse<String> response) {
                // A failed code request leaves the send button enabled and shows nothing.
                if (response.isSuccess()) {
                    // Set before disabling the button so that any later refreshButtonStates call
                    // triggered by typing keeps the send button disabled until the countdown ends.
                    isCountingDown = true;
                    mAuthCodeCountdown.setEnabled(false);
                    countdownSeconds = 60;
                    mAuthCodeCountdown.setText(getString(
                            R.string.resend_after_n_seconds, countdownSeconds));
                    // This starts the job that calls onTimeUp, and each call takes one second off
                    // the label.
                    startScheduleJob(1000);
                }
            }

        }).requestOnce();
    }

    /**
     * 刷新发送按钮和提交按钮的状态
     */
    private void refreshButtonStates() {
        // Each setEnabled call is skipped when the button already has the wanted state.
        boolean countdownEnabled = canRequestAuthCode();
        if (countdownEnabled != mAuthCodeCountdown.isEnabled()) {
            mAuthCodeCountdown.setEnabled(countdownEnabled);
        }

        boolean submitEnabled = canSubmit();
        if (submitEnabled != mSubmit.isEnabled()) {
            mSubmit.setEnabled(submitEnabled);
        }
    }

    /**
     * 用于发送登录验证码
     */
    private boolean canRequestAuthCode() {
        String phone = mPhoneInput.getText().toString().trim().replaceAll(" ", "");
        // The phone needs at least 11 characters after spaces are removed, e.g. a 10-digit entry
        // keeps the button disabled, and it stays disabled during a countdown regardless of input.
        return !TextUtils.isEmpty(phone) && phone.length() >= 11 && !isCountingDown;
    }

    /**
     * 用于检测登录是否可以提交
     */
    private boolean canSubmit() {
        String phone = mPhoneInput.getText().toString().trim().replaceAll(" ", "");
        // Submit needs an 11+ character phone, a non-blank code and the agreement box checked; the
        // countdown state plays no part.
        if (!TextUtils.isEmpty(phone) && phone.length() >= 11 && !TextUtils.isEmpty(mAuthCodeInput.getText().toString().trim())) {
            return mAgreeProtocol.isChecked();
        }
        return false;
    }

    /**
     * The field is rewritten only when the formatted text differs, ignoring case. setText moves
     * the cursor, so it is put back at the end.
     */
    private void formatPhoneNumber() {
        String phone = mPhoneInput.getText().toString();
        phone = phone.replaceAll(" ", "");
        String formattedPhoneNumber = PhoneFormatter.formatPhone(phone);
        if (!formattedPhoneNumber.equalsIgnoreCase(mPhoneInput.getText().toString())) {
            mPhoneInput.setText(formattedPhoneNumber);
            mPhoneInput.setSelection(formattedPhoneNumber.length());
        }
    }

    @Override
    public void onTimeUp(int what) {
        // Starting from 60, the 60th call reaches 0, restores the get-code label, re-enables the
        // button and stops the job; earlier calls only update the remaining seconds.
        countdownSeconds--;
        if (countdownSeconds <= 0) {
            isCountingDown = false;
            mAuthCodeCountdown.setEnabled(true);
            mAuthCodeCountdown.setText(R.string.get_login_code);
            stopScheduleJob();
        } else {
            mAuthCodeCountdown.setText(getString(R.string.resend_after_n_seconds, countdownSeconds));
        }
    }

    /**
     * One handler for the three clickable views, dispatched by view id.
     */
    @OnClick({R.id.authCodeCountdown, R.id.submit, R.id.serviceAgreement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.authCodeCountdown:
                requestAuthCode();
                break;
            case R.id.submit:
                submitLogin();
                break;
            case R.id.serviceAgreement:
                // Opens the service agreement page in WebViewActivity using the article URL and a
                // localized title.
                IntentBuilder.create(this, WebViewActivity.class)
                        .putStringExtra("url", ForexApi.getArticleUrl())
                        .putStringExtra("title", getString(R.string.service_protocol_title))
                        .start();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        setupListeners();
        // This runs after setupListeners so that setText fires phoneWatcher: the restored number
        // gets formatted and both button states are set when the screen opens.
        mPhoneInput.setText(UserManager.getInstance().getLastPhone());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The watchers are removed here because onDestroy ends the activity's use of these fields.
        mPhoneInput.removeTextChangedListener(phoneWatcher);
        mAuthCodeInput.removeTextChangedListener(authCodeWatcher);
    }
}
