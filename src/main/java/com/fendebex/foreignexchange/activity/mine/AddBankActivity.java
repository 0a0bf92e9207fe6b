/*
 * Lets the user bind a bank card by typing the holder's name, card number and phone and picking
 * the bank from a list fetched at start-up. Text watchers on the four inputs update three
 * has-flags and call updateSubmitState, so the OK button is enabled only when everything is filled
 * in. The bank list response fills bankNames for the picker and bankIds for turning the chosen
 * name back into an id on submit. Submitting calls ForexApi.bindBank; on success the screen closes
 * with RESULT_OK, and on failure the server message is shown in a dialog.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.qqtheme.framework.picker.OptionPicker;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.BaseActivity;
import com.fendebex.foreignexchange.dialog.ToastDialog;
import com.fendebex.foreignexchange.domain.BankOption;
import com.fendebex.foreignexchange.domain.RealNameInfo;
import com.fendebex.foreignexchange.fragment.UpdateDialogFragment;
import com.fendebex.foreignexchange.request.ApiCallback;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.foreignexchange.util.PhoneFormatter;
import com.fendebex.foreignexchange.util.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddBankActivity extends BaseActivity {

    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_bankCard)
    EditText mEtBankCard;
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.tv_bank)
    TextView mTvBank;
    /**
     * Matches exactly 11 digits starting with 1, e.g. "13812345678"; spaces are stripped before
     * matching, so "138 1234 5678" also passes.
     */
    private String phonePattern = "^1\\d{10}$";
    private boolean hasName = false;
    private boolean hasCard = false;
    private boolean hasPhone = false;
    /**
     * Both are filled by loadBankList. bankNames keeps the response order for the picker, while
     * bankIds maps each name to its id, so two banks sharing a name both appear in the list but
     * only the last id stays in the map.
     */
    private List<String> bankNames = new ArrayList<>();
    private HashMap<String, Integer> bankIds = new HashMap<>();

    /**
     * The error text is the dialog's only content: the title is empty, there is no cancel button,
     * and the confirm action does nothing.
     */
    private void showErrorDialog(String title, String error) {
        UpdateDialogFragment.newInstance().setDesc(error).setTitle("").setHideCancel(true)
                .setAutoDismiss(false).setCallback(new UpdateDialogFragment.ConfirmListener() {
            @Override
            public void onConfirm() {

            }
        }).show(getSupportFragmentManager());

    }

    private void updateSubmitState() {
        String bank = mTvBank.getText().toString().trim();
        // The bank counts as chosen only when the row's trimmed text differs from "请选择". Until a
        // pick replaces that text, the button stays disabled even when all three fields are
        // filled.
        mBtnOk.setEnabled(hasCard && hasName && hasPhone && !"请选择".equals(bank));
    }

    SimpleTextWatcher nameWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() > 0) {
                hasName = true;
            } else {
                hasName = false;
            }
            updateSubmitState();
        }
    };
    SimpleTextWatcher cardWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() > 0) {
                hasCard = true;
            } else {
                hasCard = false;
            }
            updateSubmitState();

        }
    };

    SimpleTextWatcher phoneWatcher = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0)
                hasPhone = true;
            else {
                hasPhone = false;
            }
            updateSubmitState();
            // When formatPhoneInput rewrites the field, its setText triggers this watcher again;
            // the equality check in formatPhoneInput ends that cycle once the text stops changing.
            formatPhoneInput();

        }
    };

    private void formatPhoneInput() {
        String text = mEtPhone.getText().toString();
        // Spaces are removed and the digits are cut to 11 before formatting. For example, a pasted
        // "138 1234 56789" becomes "13812345678" before PhoneFormatter lays it out.
        String input = text.replaceAll(" ", "");
        if (input.length() > 11) {
            input = input.substring(0, 11);
        }
        String formattedPhone = PhoneFormatter.formatPhone(input);
        // The field is rewritten only when the formatted text differs, and the cursor is then
        // moved to the end so that typing continues after the last digit.
        if (!formattedPhone.equalsIgnoreCase(text)) {
            mEtPhone.setText(formattedPhone);
            mEtPhone.setSelection(formattedPhone.length());
        }
    }

    SimpleTextWatcher bankWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitState();
        }
    };

    /**
     * 选择开户银行
     */
    private void showBankPicker() {
        // Built from whatever bankNames holds when the row is tapped, so its choices depend on the
        // bank list response having arrived.
        final OptionPicker bankPicker = new OptionPicker(this, bankNames);
        bankPicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.lucky));
        bankPicker.setLineColor(ContextCompat.getColor(getActivity(), R.color.blueAssist));
        bankPicker.setAnimationStyle(R.style.BottomDialogStyle);
        bankPicker.setOffset(2);
        bankPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int i, String s) {
                // An empty pick is ignored and the picker stays open. A real pick recolours the
                // row and sets its text, which fires bankWatcher and so updateSubmitState.
                if (!TextUtils.isEmpty(s)) {
                    mTvBank.setTextColor(ResourcesCompat.getColor(getResources(), R.color.textColorPrimary, getTheme()));
                    mTvBank.setText(s);
                    bankPicker.dismiss();
                }
            }
        });
        bankPicker.show();
    }

    private void loadBankList() {
        ForexApi.getAllFinanceBanks().setTag(TAG).setCallback(this).setListener(new ApiCallback<ApiResponse<List<BankOption>>>() {
            @Override
            public void onResponse(ApiResponse<List<BankOption>> apiResponse) {
                List<BankOption> bankOptions = apiResponse.getData();
                // Each option appends its name to bankNames and its name-to-id pair to bankIds;
                // running this twice would append every name a second time.
                for (BankOption o : bankOptions) {
                    bankNames.add(o.getName());
                    bankIds.put(o.getName(), o.getId());
                }
            }
        }).requestOnce();

    }

    public boolean isValidCardNumber(String card) {
        // Only the length is checked: 16 or 19 characters pass, so a 17-character number is
        // rejected, while non-digit characters are not looked at here.
        return (card.length() == 16 || card.length() == 19);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank);
        ButterKnife.bind(this);
        // When the server returns real-name data, the verified name is written into the name
        // field.
        ForexApi.getUserAuthentication().setCallback(this).setListener(new ApiCallback<ApiResponse<RealNameInfo>>() {
            @Override
            public void onResponse(ApiResponse<RealNameInfo> apiResponse) {
                RealNameInfo realNameInfo = apiResponse.getData();
                if (realNameInfo != null) {
                    mEtName.setText(realNameInfo.getRealName());
                }

            }
        }).request();
        mEtName.addTextChangedListener(nameWatcher);
        mEtBankCard.addTextChangedListener(cardWatcher);
        mEtPhone.addTextChangedListener(phoneWatcher);
        mTvBank.addTextChangedListener(bankWatcher);
        loadBankList();

        mTvBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBankPicker();

            }
        });

        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spaces are stripped from the card and phone numbers, so grouped input is
                // validated and sent as plain digits.
                String cardNo = mEtBankCard.getText().toString().trim().replace(" ", "");
                String phone = mEtPhone.getText().toString().trim().replace(" ", "");
                String bank = mTvBank.getText().toString().trim();
                // The id is looked up by the name shown in the bank row, so that text has to be a
                // name that loadBankList put into bankIds.
                int bankId = bankIds.get(bank);

                if (!phone.matches(phonePattern) || !isValidCardNumber(cardNo)) {
                    showErrorDialog("错误提示", "输入的银行卡号或者手机号格式有误");
                    return;
                }

                ForexApi.bindBank(cardNo, bankId, phone).setTag(TAG).setCallback(AddBankActivity.this).setListener(new ApiCallback<ApiResponse<String>>() {
                    @Override
                    public void onResponse(ApiResponse<String> apiResponse) {
                        if (apiResponse.isSuccess()) {
                            ToastDialog.createWithTitle(AddBankActivity.this, "绑定成功", "")
                                    .setOnDismissListener(new ToastDialog.DismissCallback() {
                                        @Override
                                        public void onDismiss(Dialog dialog) {
                                            setResult(Activity.RESULT_OK);
                                            finish();
                                        }
                                    }).showAutoDismiss(false);
                        } else {
                            showErrorDialog(apiResponse.getData(), apiResponse.getMsg());
                        }
                    }
                }).requestOnce();
            }
        });

    }
}
