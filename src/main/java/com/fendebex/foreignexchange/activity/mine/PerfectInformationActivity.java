/*
 * Collects a user's real name, email, phone, identity document type and number, plus agreement to
 * the protocol, and submits them through ForexApi before moving on to ChooseBrokersActivity.
 * onCreate binds the views, attaches the text and checkbox listeners, then pre-fills phone and
 * name from the current user. Each watched edit or checkbox change re-runs isFormComplete and
 * toggles whether the submit view is enabled. The document type comes from a bottom picker that
 * stores both a label and a numeric code. A failed response is shown in the warning view and the
 * screen stays open.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.OptionPicker;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.BaseActivity;
import com.fendebex.foreignexchange.domain.trade.UserManager;
import com.fendebex.foreignexchange.request.ApiCallback;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.foreignexchange.util.SimpleTextWatcher;
import com.fendebex.foreignexchange.view.CommonFailWarn;

public class PerfectInformationActivity extends BaseActivity {
    @BindView(R.id.ivPerfectInformation)
    ImageView mIvPerfectInformation;
    @BindView(R.id.ivChooseBrokers)
    ImageView mIvChooseBrokers;
    @BindView(R.id.ivOpenAccount)
    ImageView mIvOpenAccount;
    @BindView(R.id.tvPerfectInformation)
    TextView mTvPerfectInformation;
    @BindView(R.id.tvChooseBrokers)
    TextView mTvChooseBrokers;
    @BindView(R.id.tvOpenAccount)
    TextView mTvOpenAccount;
    @BindView(R.id.realNameInput)
    EditText mRealNameInput;
    @BindView(R.id.emailInput)
    EditText mEmailInput;
    @BindView(R.id.phoneInput)
    EditText mPhoneInput;
    @BindView(R.id.idCardNumberInput)
    EditText mIdCardNumberInput;
    @BindView(R.id.agreeProtocol)
    CheckBox mAgreeProtocol;
    @BindView(R.id.serviceAgreement)
    TextView mServiceAgreement;
    @BindView(R.id.addNewTradingAccount)
    TextView mAddNewTradingAccount;
    @BindView(R.id.certType)
    TextView mCertTypeInput;
    @BindView(R.id.ivCertType)
    ImageView mIvCertType;
    @BindView(R.id.papers)
    TextView mPapers;
    @BindView(R.id.activity_open_new_account)
    LinearLayout mActivityOpenNewAccount;
    @BindView(R.id.failWarn)
    CommonFailWarn mFailWarn;

    /**
     * Numeric document type sent to the server. It is 0 until a choice is made, then 1 to 3
     * following the order of certTypes.
     */
    private int certType;

    /**
     * Picker labels. Each label's index plus one becomes certType, so reordering them changes the
     * codes that are sent.
     */
    private static final String[] certTypes = {"身份证", "护照", "士官证"};

    /**
     * Shared by the email and document-number fields; every edit re-evaluates the form.
     */
    private SimpleTextWatcher formWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitState();
        }
    };

    /**
     * Used only on the name field. It also re-evaluates the form, then moves the cursor after the
     * last character, which matters when loadUserInfo fills the field with setText. setSelection
     * does not change the text, so it does not re-trigger this watcher.
     */
    private SimpleTextWatcher realNameWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            formWatcher.afterTextChanged(s);
            String realName = s.toString();
            if (!TextUtils.isEmpty(realName)) {
                mRealNameInput.setSelection(realName.length());
            }
        }
    };


    private void loadUserInfo() {
        mTvPerfectInformation.setSelected(true);
        mIvPerfectInformation.setSelected(true);
        // The phone field has no watcher, so this value only counts toward completeness when a
        // watched field or the checkbox next changes.
        mPhoneInput.setText(UserManager.getInstance().getUser().getUserPhone());
        // Runs after bindListeners, so this setText fires realNameWatcher and computes the initial
        // enabled state.
        mRealNameInput.setText(UserManager.getInstance().getUser().getRealName());

    }


    private void bindListeners() {
        mRealNameInput.addTextChangedListener(realNameWatcher);
        mEmailInput.addTextChangedListener(formWatcher);
        mIdCardNumberInput.addTextChangedListener(formWatcher);
        mAgreeProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mAgreeProtocol.setChecked(isChecked);
                updateSubmitState();
            }
        });
    }

    private void updateSubmitState() {
        boolean canSubmit = isFormComplete();
        // The view is only touched when the state actually flips.
        if (canSubmit != mAddNewTradingAccount.isEnabled()) {
            mAddNewTradingAccount.setEnabled(canSubmit);
        }
    }

    private boolean isFormComplete() {
        String realName = mRealNameInput.getText().toString().trim();
        String email = mEmailInput.getText().toString().trim();
        String phone = mPhoneInput.getText().toString().trim();
        String cardNumber = mIdCardNumberInput.getText().toString().trim();
        // This local certType shadows the field, so completeness checks the label text shown, not
        // the numeric code.
        String certType = mCertTypeInput.getText().toString().trim();
        // Values are trimmed, so whitespace-only input counts as empty; for example, a name of "
        // " leaves the submit view disabled.
        return !TextUtils.isEmpty(realName)
                && !TextUtils.isEmpty(email)
                && !TextUtils.isEmpty(phone)
                && !TextUtils.isEmpty(cardNumber)
                && !TextUtils.isEmpty(certType)
                && mAgreeProtocol.isChecked();
    }

    //证件类型选择框
    private void showCertTypeDialog() {
        OptionPicker picker = new OptionPicker(this, certTypes);
        picker.setAnimationStyle(R.style.BottomDialogStyle);
        picker.setOffset(1);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // Any index outside the three certTypes entries is discarded, and the previous
                // choice stays in place.
                if (index <= -1 || index >= 3) {
                    return;
                }
                // For example, picking the second label (index 1) stores code 2.
                certType = index + 1;
                mCertTypeInput.setText(item);
                // The chosen label is written to both text views.
                mPapers.setText(item);
            }
        });
        picker.show();
    }

    /**
     * 提交证件号码,证件类型,邮箱,真实姓名
     */
    private void submitPerfectInformation() {
        final String realName = mRealNameInput.getText().toString().trim();
        final String email = mEmailInput.getText().toString().trim();
        // No validation happens here. Submission is only reachable through the submit view, and
        // isFormComplete keeps that view disabled, so it receives no clicks, until every field is
        // filled and the box is checked.
        String cardNumber = mIdCardNumberInput.getText().toString().trim();

        // The phone number is not sent, and certType goes as the numeric code rather than the
        // label.
        ForexApi.updateUserCertification(cardNumber, certType, email, realName)
                .setTag("PerfectInformationActivity")
                .setListener(new ApiCallback<ApiResponse<Object>>() {
                    @Override
                    public void onResponse(ApiResponse<Object> response) {
                        // On success the next step opens on top of this screen without finishing
                        // it; otherwise the server's message is shown in mFailWarn.
                        if (response.isSuccess()) {
                            startActivity(new Intent(PerfectInformationActivity.this, ChooseBrokersActivity.class));
                        } else {
                            mFailWarn.show(response.getMsg());
                        }
                    }
                })
                .request();
    }

    @OnClick({R.id.serviceAgreement, R.id.addNewTradingAccount, R.id.certType, R.id.ivCertType})
    public void onClick(View view) {
        switch (view.getId()) {
            // The label and its icon both open the same picker.
            case R.id.certType:
                showCertTypeDialog();
                break;
            case R.id.ivCertType:
                showCertTypeDialog();
                break;
            case R.id.addNewTradingAccount:
                submitPerfectInformation();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_information);
        // Binding must come before bindListeners and loadUserInfo, since both dereference the
        // bound fields.
        ButterKnife.bind(this);
        bindListeners();
        loadUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the three text watchers that bindListeners attached.
        mRealNameInput.removeTextChangedListener(realNameWatcher);
        mEmailInput.removeTextChangedListener(formWatcher);
        mIdCardNumberInput.removeTextChangedListener(formWatcher);
    }

}
