/*
 * Login screen that collects a phone number and a password, enables the login button only while
 * both are non-empty, and offers clear icons, a forgot-password link and registration from the
 * title bar. onCreate binds the views, installs text and focus watchers, then pre-fills the last
 * used phone, which runs the phone watcher. The phone and password watchers share the hasPhone and
 * hasPassword flags. A successful login saves the user, starts a follow-up account fetch that
 * broadcasts ACTION_LOGIN_SUCCEED, and finishes with RESULT_OK and a "finish" extra. A RESULT_OK
 * from registration that carries the same extra finishes this screen the same way.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.orhanobut.logger.Logger;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.BaseActivity;
import com.fendebex.foreignexchange.domain.User;
import com.fendebex.foreignexchange.domain.account.AccountFinanceInfo;
import com.fendebex.foreignexchange.domain.trade.UserManager;
import com.fendebex.foreignexchange.request.ApiCallback;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.foreignexchange.util.PhoneFormatter;
import com.fendebex.foreignexchange.util.SimpleTextWatcher;
import com.fendebex.foreignexchange.view.CommonFailWarn;
import com.fendebex.foreignexchange.view.TitleBar;

public class Login2Activity extends BaseActivity {


    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.viewPhone)
    TextView mViewPhone;
    @BindView(R.id.viewPwd)
    TextView mViewPwd;
    @BindView(R.id.cancel)
    ImageView mCancel;
    @BindView(R.id.pwd_cancel)
    ImageView mPwdCancel;
    @BindView(R.id.forgetPwd)
    TextView mForgetPwd;
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.errorBar)
    CommonFailWarn mErrorBar;
    /**
     * Each watcher updates only its own flag but reads both, so the button state depends on both
     * fields whichever one changed last.
     */
    private boolean hasPhone = false;
    private boolean hasPassword = false;

    private void setupListeners() {
        mEtPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                onPhoneChanged();
            }
        });
        // The label's enabled state follows the field's focus, so the label can be styled
        // differently while its field is being edited.
        mEtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mViewPhone.setEnabled(true);
                } else {
                    mViewPhone.setEnabled(false);
                }
            }
        });

        mEtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mViewPwd.setEnabled(true);
                } else {
                    mViewPwd.setEnabled(false);
                }
            }
        });
        mEtPwd.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors onPhoneChanged, but an empty password disables the button directly,
                // since both flags would be needed and one is already false.
                if (s.length() > 0) {
                    hasPassword = true;
                    mBtnLogin.setEnabled(hasPhone && hasPassword);
                    mPwdCancel.setVisibility(View.VISIBLE);
                } else {
                    hasPassword = false;
                    mBtnLogin.setEnabled(false);
                    mPwdCancel.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    private void onPhoneChanged() {
        String phone = mEtPhone.getText().toString();
        if (phone.length() > 0) {
            mCancel.setVisibility(View.VISIBLE);
            hasPhone = true;
        } else {
            hasPhone = false;
            mCancel.setVisibility(View.INVISIBLE);
        }
        // Evaluated after hasPhone is updated, so clearing the phone disables the button even if a
        // password is present.
        mBtnLogin.setEnabled(hasPhone && hasPassword);
        // Strip spaces, keep at most 11 digits and reformat the number
        String newText = phone.replaceAll(" ", "");

        // Example: typing "138 0013 800099" gives "1380013800099" after stripping, which is cut to
        // the 11 characters "13800138000" before formatting.
        if (newText.length() > 11) {
            newText = newText.substring(0, 11);
        }
        String formatted = PhoneFormatter.formatPhone(newText);
        // setText fires the text watcher again and so calls this method again; that nested call
        // produces the same formatted string, so this check is what stops the loop.
        if (!formatted.equalsIgnoreCase(phone)) {
            mEtPhone.setText(formatted);
            // setText moves the cursor back to the start, so it is put at the end to let typing
            // continue normally.
            mEtPhone.setSelection(formatted.length());
        }
    }

    private void login() {
        // Spaces in the field are removed, so the server receives the same bare number that
        // onPhoneChanged formats.
        final String phone = mEtPhone.getText().toString().trim().replace(" ", "");
        String pwd = mEtPwd.getText().toString().trim();
        ForexApi.login(phone, pwd).setCallback(this).setTag(TAG).setListener(new ApiCallback<ApiResponse<User>>() {
            @Override
            public void onResponse(ApiResponse<User> response) {
                if (response.isSuccess()) {
                    // A successful response without data still finishes with RESULT_OK below, but
                    // then no user is saved and no account fetch is started.
                    if (response.hasData()) {
                        Logger.d((Object) response.getMsg());
                        User userInfo = response.getData();
                        userInfo.setUserPhone(phone);
                        UserManager.getInstance().saveUser(userInfo, phone);
                        fetchUserInfo();
                    }
                    // The "finish" extra tells the caller to close as well, which is the same
                    // signal this activity reads from registration in onActivityResult.
                    setResult(Activity.RESULT_OK, new Intent().putExtra("finish", true));
                    finish();
                } else
                    mErrorBar.show(response.getMsg());

            }
        }).requestOnce();
    }

    private void fetchUserInfo() {
        ForexApi.getCurrentUserAccount().setTag(TAG).setListener(new ApiCallback<ApiResponse<AccountFinanceInfo>>(false) {
            @Override
            public void onResponse(ApiResponse<AccountFinanceInfo> response) {
                if (response.isSuccess()) {
                    if (response.hasData()) {
                        // Fills the user that login just saved from the account data.
                        UserManager.getInstance().getUser().fromAccount(response.getData());
                        LocalBroadcastManager.getInstance(Login2Activity.this).sendBroadcast(new Intent("ACTION_LOGIN_SUCCEED"));
                    }
                } else {
                    // The broadcast also goes out when the server reports failure, but not when a
                    // successful response has no data or when the request errors.
                    LocalBroadcastManager.getInstance(Login2Activity.this).sendBroadcast(new Intent("ACTION_LOGIN_SUCCEED"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        }).request();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the registration screen started from the title bar in onCreate.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (data.getBooleanExtra("finish", false)) {
                        setResult(Activity.RESULT_OK, new Intent().putExtra("finish", true));
                        finish();
                    }
                    break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        ButterKnife.bind(this);
        setupListeners();
        // Pre-filling runs onPhoneChanged, which formats the number and sets hasPhone before the
        // user types anything.
        mEtPhone.setText(UserManager.getInstance().getLastPhone());
        mTitleBar.setOnRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for a result so that a registration which reports "finish" can close
                // this screen too.
                startActivityForResult(new Intent(Login2Activity.this, RegisterActivity.class), 0);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setResult(Activity.RESULT_CANCELED);
    }

    @OnClick({R.id.cancel, R.id.pwd_cancel, R.id.forgetPwd, R.id.btn_login})
    public void onViewClicked(View view) {
        // Each bound click lands here, and the view id selects the action: the two clear icons
        // empty their field, which in turn runs that field's watcher and updates the button.
        switch (view.getId()) {
            case R.id.cancel:
                mEtPhone.setText("");
                break;
            case R.id.pwd_cancel:
                mEtPwd.setText("");
                break;
            case R.id.forgetPwd:
                startActivity(new Intent(Login2Activity.this, FindPwdActivity.class));
                break;
            case R.id.btn_login:
                login();
                break;
        }
    }
}
