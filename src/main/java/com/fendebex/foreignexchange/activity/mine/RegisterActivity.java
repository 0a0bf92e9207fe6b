/*
 * Registration screen. The right button asks the server to send a code to the typed phone number
 * and starts a 60-second resend countdown. The submit button, btn_login, is enabled only while the
 * phone, code, password and repeated-password layouts are valid and the agreement box is checked.
 * Pressing it calls registerUser; on success, loginNewAccount logs in with the same phone and
 * password, saves the user through UserManager, starts fetchUserInfo and closes with a "finish"
 * result. fetchUserInfo fills the saved user from account data and sends a local
 * ACTION_LOGIN_SUCCEED broadcast. If the login step fails, Login2Activity is opened with request
 * code 0, and its result decides whether this screen closes.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.orhanobut.logger.Logger;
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
import com.fendebex.foreignexchange.view.CommonFailWarn;
import com.fendebex.foreignexchange.view.MTextInputLayout;
import com.fendebex.foreignexchange.view.TextValidator;

public class RegisterActivity extends BaseActivity {

    private static final String TAG = RegisterActivity.class.getSimpleName();

    @BindView(R.id.register_number_input)
    EditText mRegisterPhoneNumberInput;
    @BindView(R.id.register_verify_input)
    EditText mRegisterVerifyInput;
    @BindView(R.id.register_password_input)
    EditText mRegisterPasswordInput;
    @BindView(R.id.register_verify_password_input)
    EditText mRegisterVerifyPasswordInput;
    @BindView(R.id.register_invite_code_input)
    EditText mRegisterInviteCodeInput;
    @BindView(R.id.register_phone_number_inputLayout)
    MTextInputLayout mRegisterPhoneNumberInputLayout;
    @BindView(R.id.register_verify_inputLayout)
    MTextInputLayout mRegisterVerifyInputLayout;
    @BindView(R.id.register_password_inputLayout)
    MTextInputLayout mRegisterPasswordInputLayout;
    @BindView(R.id.register_verify_password_inputLayout)
    MTextInputLayout mRegisterVerifyPasswordInputLayout;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.checkbox)
    CheckBox mCheckbox;
    @BindView(R.id.errorBar)
    CommonFailWarn mErrorBar;
    @BindView(R.id.rightButton)
    Button mRightButton;
    /**
     * Seconds left before a new code can be requested. It is set to 60 when the send succeeds and
     * lowered by onTimeUp; 0 means no countdown is running.
     */
    private int countdownSeconds = 0;

    /**
     * The invite code is not part of this check, so it may stay empty. Every watcher and the
     * checkbox listener call this, so the button follows each edit.
     */
    private void updateLoginButton() {
        boolean valid = mRegisterPhoneNumberInputLayout.isValid()
                && mRegisterVerifyInputLayout.isValid()
                && mRegisterPasswordInputLayout.isValid()
                && mRegisterVerifyPasswordInputLayout.isValid()
                && mCheckbox.isChecked();
        mBtnLogin.setEnabled(valid);
    }

    /**
     * Called only after registerUser succeeds. It reads the phone and password again from the
     * inputs rather than receiving them as arguments.
     */
    private void loginNewAccount(){
        String password = mRegisterPasswordInput.getText().toString();
        ForexApi.login(mRegisterPhoneNumberInput.getText().toString(), password)
                .setCallback(RegisterActivity.this)
                .setTag(TAG)
                .setListener(new ApiCallback<ApiResponse<User>>() {
                    @Override
                    public void onResponse(ApiResponse<User> responseApi) {
                        // On success the screen finishes with the "finish" extra even when no user
                        // data came back; only the save and the account fetch depend on hasData.
                        if (responseApi.isSuccess()) {
                            if (responseApi.hasData()) {
                                Logger.d((Object) responseApi.getMsg());
                                String phone = mRegisterPhoneNumberInput.getText().toString();
                                User userInfo = responseApi.getData();
                                // The typed phone is written onto the returned info before saving,
                                // and the same value is passed to saveUser.
                                userInfo.setUserPhone(phone);
                                UserManager.getInstance().saveUser(userInfo, phone);
                                // This runs only right after saveUser, and fetchUserInfo reads
                                // that saved user back through getUser.
                                fetchUserInfo();
                            }
                            setResult(RESULT_OK, new Intent().putExtra("finish", true));
                            finish();

                        } else {
                            // Registration already succeeded here, so a failed automatic login
                            // hands the user to Login2Activity. The result comes back to
                            // onActivityResult as request code 0.
                            startActivityForResult(new Intent(RegisterActivity.this, Login2Activity.class), 0);
                        }
                    }
                }).requestOnce();
    }

    /**
     * The broadcast goes out on success with data and on any non-success response. It does not go
     * out on success without data, or from onError, which only passes the error to the base class.
     */
    private void fetchUserInfo() {
        ForexApi.getCurrentUserAccount()
                .setTag(TAG)
                .setListener(new ApiCallback<ApiResponse<AccountFinanceInfo>>(false) {
                    @Override
                    public void onResponse(ApiResponse<AccountFinanceInfo> responseApi) {
                        if (responseApi.isSuccess()) {
                            if (responseApi.hasData()) {
                                // getUser returns the user that loginNewAccount saved just before,
                                // and fromAccount updates it with the fetched account data.
                                UserManager.getInstance().getUser().fromAccount(responseApi.getData());
                                LocalBroadcastManager.getInstance(RegisterActivity.this)
                                        .sendBroadcast(new Intent("ACTION_LOGIN_SUCCEED"));
                            }
                        } else {
                            LocalBroadcastManager.getInstance(RegisterActivity.this)
                                    .sendBroadcast(new Intent("ACTION_LOGIN_SUCCEED"));
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        super.onError(volleyError);
                    }
                }).request();
    }

    @Override
    public void onTimeUp(int seconds) {
        // Runs on each scheduled tick (every 1000 ms, as started in onViewClicked). Starting from
        // 60, the first tick shows 59. The 60th tick reaches 0, restores the button text,
        // re-enables it and stops the job.
        countdownSeconds--;
        if (countdownSeconds <= 0) {
            mRightButton.setEnabled(true);
            mRightButton.setText(R.string.get_login_code);
            stopScheduleJob();
        } else {
            mRightButton.setText(getString(R.string.resend_after_n_seconds, countdownSeconds));
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is used here only for Login2Activity.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0: {
                    if (data.getBooleanExtra("finish", false)) {
                        // Passed on with "finish" set, as loginNewAccount does, so a caller
                        // that reads the extra (Login2Activity, SelectActivity) closes too.
                        setResult(RESULT_OK, new Intent().putExtra("finish", true));
                        finish();
                    }
                }
                break;
            }
        } else {
            // Any other result from Login2Activity, such as the user backing out, also closes this
            // screen.
            switch (requestCode) {
                case 0: {
                    finish();
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        // One watcher is shared by the four validated inputs; only afterTextChanged does any work.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateLoginButton();
            }
        };
        // The invite-code input gets no watcher, matching its absence from updateLoginButton.
        mRegisterPhoneNumberInput.addTextChangedListener(watcher);
        mRegisterVerifyInput.addTextChangedListener(watcher);
        mRegisterPasswordInput.addTextChangedListener(watcher);
        mRegisterVerifyPasswordInput.addTextChangedListener(watcher);
        mRegisterPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 当上方password编辑变化的时候 更新下方密码是否一致检查
                mRegisterVerifyPasswordInputLayout.refreshValidation();
            }
        });

        // Makes the repeated password valid only when its text equals the current password text.
        // getText supplies the message the layout shows on mismatch.
        TextValidator checker = new TextValidator() {
            @Override
            public boolean isValid(String text) {
                return text.equals(mRegisterPasswordInput.getText().toString());
            }

            @Override
            public String getText() {
                return "两次密码输入不一致";
            }
        };
        mRegisterVerifyPasswordInputLayout.addChecker(checker);

        // Checking or unchecking the agreement box re-runs the same enable check as a text edit.
        mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateLoginButton();
            }
        });
    }

    @OnClick({R.id.rightButton, R.id.btn_login,R.id.agreeProtocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rightButton:
                // A null from findFailedChecker means the phone passes all its checkers. Only then
                // is a code requested; otherwise the failing checker is shown on the phone layout.
                final TextValidator textValidator = mRegisterPhoneNumberInputLayout.findFailedChecker();
                if (textValidator == null) {
                    // Disabled before the request so it cannot be sent twice. Success keeps it
                    // disabled until the countdown ends; a failed response or a network error
                    // re-enables it.
                    mRightButton.setEnabled(false);
                    ForexApi.sendMsgCodeByPost(mRegisterPhoneNumberInput.getText().toString())
                            .setTag(TAG)
                            .setListener(new ApiCallback<ApiResponse>() {
                                @Override
                                public void onResponse(ApiResponse responseApi) {
                                    if(responseApi.isSuccess()) {
                                        countdownSeconds = 60;
                                        startScheduleJob(1000);
                                    } else {
                                        mRightButton.setEnabled(true);
                                        mErrorBar.show(responseApi.getMsg());
                                    }
                                    // Focus moves to the code field after any response, success or
                                    // not, but not after a network error.
                                    mRegisterVerifyInput.requestFocus();
                                }

                                @Override
                                public void onError(VolleyError volleyError) {
                                    super.onError(volleyError);
                                    mRightButton.setEnabled(true);
                                }
                            }).request();
                } else {
                    mRegisterPhoneNumberInputLayout.setFailedChecker(textValidator);
                }
                break;
            case R.id.btn_login:
                // Sends null and 0 as the first two arguments and the UMENG_CHANNEL manifest value
                // as the channel. The invite code is sent even when empty. On success it logs in
                // through loginNewAccount; on failure the server message is shown.
                ForexApi.registerUser(null, 0, mRegisterInviteCodeInput.getText().toString(), mRegisterVerifyInput.getText().toString(), ManifestUtils.getMetaData(RegisterActivity.this, "UMENG_CHANNEL"),
                        mRegisterPasswordInput.getText().toString(), mRegisterPhoneNumberInput.getText().toString())
                        .setTag(TAG)
                        .setCallback(this)
                        .setListener(new ApiCallback<ApiResponse>() {
                            @Override
                            public void onResponse(ApiResponse responseApi) {
                                if (responseApi.isSuccess()) {
                                    loginNewAccount();
                                } else {
                                    mErrorBar.show(responseApi.getMsg());
                                }
                            }
                        }).request();
                break;
            case R.id.agreeProtocol:
                // Opens the service protocol page in WebViewActivity with url and title extras;
                // agreeProtocol has no field, only this click binding.
                IntentBuilder.create(RegisterActivity.this, WebViewActivity.class)
                        .putStringExtra("url", ForexApi.getArticleUrl())
                        .putStringExtra("title", getString(R.string.service_protocol_title)).start();
                break;
        }
    }
}
