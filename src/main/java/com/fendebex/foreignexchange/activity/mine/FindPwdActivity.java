/*
 * Runs the first step of password recovery: the user enters a phone number, asks the server to
 * send a code, then has the phone and a four-character code checked before moving on to
 * FindPwd2Activity. Text watchers keep hasPhone and hasCode current and enable the OK button only
 * when both are set. Focus listeners validate each field on blur and swap the icon beside it
 * between clear, correct and warning. The canClear flags tie those icons to onViewClicked, and
 * countdownSeconds ties a successful send to the onTimeUp countdown that re-enables the code
 * button.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.content.Intent;
import android.os.Bundle;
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
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.BaseActivity;
import com.fendebex.foreignexchange.request.ApiCallback;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.foreignexchange.util.PhoneFormatter;
import com.fendebex.foreignexchange.util.SimpleTextWatcher;
import com.fendebex.foreignexchange.view.CommonFailWarn;

public class FindPwdActivity extends BaseActivity {

    @BindView(R.id.et_Phone)
    EditText mEtPhone;
    @BindView(R.id.cancelForPhone)
    ImageView mCancelForPhone;
    @BindView(R.id.et_Code)
    EditText mEtCode;
    @BindView(R.id.cancelForCode)
    ImageView mCancelForCode;
    @BindView(R.id.btn_Code)
    Button mBtnCode;
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_code)
    TextView mTvCode;
    @BindView(R.id.errorBar)
    CommonFailWarn mErrorBar;

    /**
     * Each flag is set by a text watcher when its field is non-empty; the OK button is enabled
     * only while both are true.
     */
    private boolean hasPhone = false;
    private boolean hasCode = false;
    /**
     * True while the field has focus, so tapping the side icon clears the text; false after blur,
     * when the icon shows a correct or warning state and tapping it does nothing.
     */
    private boolean canClearPhone = true;
    private boolean canClearCode = true;
    /**
     * Seconds left before a code can be requested again; set to 60 after a successful send and
     * counted down in onTimeUp.
     */
    private int countdownSeconds = 0;
    /**
     * Eleven digits starting with 1, checked against the number with spaces removed; for example
     * 13800138000 matches and 23800138000 does not.
     */
    private String phonePattern = "^1\\d{10}$";

    @Override
    public void onTimeUp(int count) {
        // Each call takes one off: the first call after a send goes from 60 to 59 and shows 59;
        // the call that reaches 0 restores the button text, enables it and stops the scheduled
        // job.
        countdownSeconds--;
        if (countdownSeconds > 0) {
            mBtnCode.setText(getString(R.string.resend_after_n_seconds, countdownSeconds));
            mBtnCode.setEnabled(false);
        } else {
            mBtnCode.setEnabled(true);
            mBtnCode.setText(R.string.get_login_code);
            stopScheduleJob();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        ButterKnife.bind(this);
        // Listeners are attached only after ButterKnife.bind, because they use the bound fields.
        bindInputListeners();
    }

    private void bindInputListeners() {
        // Input Listeners.
        mEtPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updatePhoneState();
            }

        });
        mEtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mCancelForPhone.setImageResource(R.drawable.ic_cancel);
                    canClearPhone = true;
                    mTvPhone.setText("");
                } else {
                    // Spaces added by the formatter are stripped before matching, so a formatted
                    // number still passes the pattern.
                    String phone = mEtPhone.getText().toString().trim().replace(" ", "");
                    if (phone.matches(phonePattern)) {
                        mCancelForPhone.setImageResource(R.drawable.ic_correct);
                        canClearPhone = false;
                        mTvPhone.setText("");
                    } else {
                        canClearPhone = false;
                        mCancelForPhone.setImageResource(R.drawable.ic_warning);
                        mTvPhone.setText("手机号码格式有误！");
                    }
                }
            }
        });
        mEtCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String code = mEtCode.getText().toString().trim();
                if (code.length() > 0) {
                    mCancelForCode.setVisibility(View.VISIBLE);
                    hasCode = true;
                } else {
                    mCancelForCode.setVisibility(View.INVISIBLE);
                    hasCode = false;
                }
                // Input longer than four characters is cut to the first four. setText fires this
                // watcher again, which then sees exactly four and leaves the text alone, and the
                // cursor is moved to the end.
                if (code.length() > 4) {
                    code = code.substring(0, 4);
                    mEtCode.setText(code);
                    mEtCode.setSelection(code.length());
                }
                mBtnOk.setEnabled(hasPhone && hasCode);
            }
        });
        mEtCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mCancelForCode.setImageResource(R.drawable.ic_cancel);
                    canClearCode = true;
                    mTvCode.setText("");
                } else {
                    // Only the trimmed length is checked on blur, so any four characters earn the
                    // correct icon.
                    if (mEtCode.getText().toString().trim().length() == 4) {
                        mCancelForCode.setImageResource(R.drawable.ic_correct);
                        canClearCode = false;
                        mTvCode.setText("");
                    } else {
                        mCancelForCode.setImageResource(R.drawable.ic_warning);
                        canClearCode = false;
                        mTvCode.setText("验证码是四位的数字");
                    }
                }
            }
        });
    }

    /**
     * Updates the clear icon and the OK button from the raw text, then rewrites the field in
     * formatted form.
     */
    private void updatePhoneState() {
        // Cancel Button for Phone-Input
        String phone = mEtPhone.getText().toString();
        if (phone.length() > 0) {
            mCancelForPhone.setVisibility(View.VISIBLE);
            hasPhone = true;
        } else {
            mCancelForPhone.setVisibility(View.INVISIBLE);
            hasPhone = false;
        }
        mBtnOk.setEnabled(hasPhone && hasCode);

        // Phone input formatting.
        final String digits = phone.replaceAll(" ", "");
        // Digits beyond eleven are dropped; for example a 12-digit paste of 138001380001 keeps
        // 13800138000 before formatting.
        final String capped = (digits.length() > 11) ? digits.substring(0, 11) : digits;
        String formatted = PhoneFormatter.formatPhone(capped);
        // The text is written back only when it differs, because setText triggers the watcher and
        // calls this method again; the cursor is then placed at the end.
        if (!formatted.equalsIgnoreCase(phone)) {
            mEtPhone.setText(formatted);
            mEtPhone.setSelection(formatted.length());
        }
    }

    @OnClick({R.id.cancelForPhone, R.id.btn_Code, R.id.cancelForCode, R.id.btn_ok})
    public void onViewClicked(View view) {
        // Both values are read once per click; the phone loses its formatting spaces so it matches
        // phonePattern and is the form sent to the server.
        final String phone = mEtPhone.getText().toString().trim().replace(" ", "");
        final String code = mEtCode.getText().toString().trim();
        switch (view.getId()) {
            case R.id.cancelForPhone:
                // After blur the icon shows a result instead of a clear button, so the click is
                // ignored.
                if (canClearPhone) {
                    mEtPhone.setText("");
                }
                break;
            case R.id.btn_Code:
                // An invalid number sends no request and leaves the button as it is.
                if (phone.matches(phonePattern)) {
                    // Disabled until a failed reply, a network failure or the countdown's end.
                    mBtnCode.setEnabled(false);
                    ForexApi.sendMsgCode(phone)
                            .setTag(TAG)
                            .setCallback(this)
                            .setListener(new ApiCallback<ApiResponse<String>>() {
                                @Override
                                public void onResponse(ApiResponse<String> response) {
                                    if (response.isSuccess()) {
                                        // Starts the 60-second countdown; onTimeUp keeps the
                                        // button disabled until it reaches zero.
                                        countdownSeconds = 60;
                                        FindPwdActivity.this.startScheduleJob(1000);
                                    } else {
                                        mBtnCode.setEnabled(true);
                                        mErrorBar.show(response.getMsg());
                                    }
                                }

                                @Override
                                public void onError(VolleyError volleyError) {
                                    // The base handler runs first, then the button is enabled
                                    // again so the user can retry.
                                    super.onError(volleyError);
                                    mBtnCode.setEnabled(true);
                                }
                            }).request();
                }
                break;
            case R.id.cancelForCode:
                if (canClearCode) {
                    mEtCode.setText("");
                }
                break;
            case R.id.btn_ok:
                // A request is sent only for a valid phone and a code of exactly four characters;
                // otherwise the click does nothing.
                if (phone.matches(phonePattern) && code.length() == 4) {
                    ForexApi.checkRetrieveMsgCode(phone, code)
                            .setTag(TAG)
                            .setCallback(this)
                            .setListener(new ApiCallback<ApiResponse<String>>() {
                                @Override
                                public void onResponse(ApiResponse<String> response) {
                                    if (response.isSuccess()) {
                                        // The stripped phone number is passed on under the phone
                                        // key, and this screen is finished so going back does not
                                        // return to it.
                                        FindPwdActivity.this.startActivity(new Intent(FindPwdActivity.this, FindPwd2Activity.class)
                                                .putExtra("phone", phone));
                                        FindPwdActivity.this.finish();
                                    } else {
                                        mErrorBar.show(response.getMsg());
                                    }
                                }
                            }).request();
                }
                break;
        }
    }

}
