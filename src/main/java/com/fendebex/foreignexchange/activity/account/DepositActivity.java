/*
 * Collects a deposit amount and a payment method, then starts the matching deposit flow. onCreate
 * adds a watcher to the amount field and requests the allowed payment types and the deposit
 * exchange rate. The types become radio buttons, and the rate feeds both the rate label and the
 * equivalent-value line that is recomputed on each edit. The next button is enabled only for
 * amounts at or above minAmount. It sends alipay to a web page under code 69, and sends bank to a
 * card fetch that either asks the user to bind a card or opens DepositAccountSelectActivity under
 * code 70.
 */
package com.fendebex.foreignexchange.activity.account;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.BaseActivity;
import com.fendebex.foreignexchange.activity.WebViewActivity;
import com.fendebex.foreignexchange.domain.BankCard;
import com.fendebex.foreignexchange.fragment.UpdateDialogFragment;
import com.fendebex.foreignexchange.request.ApiCallback;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.request.DataCallback;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.foreignexchange.util.DecimalInputFilter;
import com.fendebex.foreignexchange.util.DecimalUtils;
import com.fendebex.foreignexchange.view.BottomLineView;

import java.util.ArrayList;
import java.util.List;

public class DepositActivity extends BaseActivity {

    private static final String TAG = DepositActivity.class.getSimpleName();

    @BindView(R.id.amount_input)
    EditText amountInput;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.exchangeRate)
    TextView mExchangeRate;
    @BindView(R.id.equal_value)
    TextView mEqualValue;
    @BindView(R.id.radioGroup)
    RadioGroup mRadioGroup;

    /**
     * Boxed so that null can mean the rate has not arrived yet; formatEqualValue shows "0.00"
     * until then.
     */
    private Double exchangeRate;
    /**
     * The lowest amount that enables the next button and appears in the input hint. It is static,
     * so every instance shares it.
     */
    private static double minAmount = 10;
    private List<String> payTypes;
    /**
     * Fixed ids given in order to the created radio buttons. Their positions map back to payTypes,
     * so at most ten types can be shown.
     */
    int[] payTypeIds = new int[]{
            R.id.pay_type_1,
            R.id.pay_type_2,
            R.id.pay_type_3,
            R.id.pay_type_4,
            R.id.pay_type_5,
            R.id.pay_type_6,
            R.id.pay_type_7,
            R.id.pay_type_8,
            R.id.pay_type_9,
            R.id.pay_type_10,
    };

    private ArrayList<BankCard> bankCards;

    static {
        // minAmount starts at 10 and drops to 0.01 only when the left literal equals "systemtest"
        // or "dev". With the literal as written, neither matches, so 10 holds.
        if ("offical".equals("systemtest") || "offical".equals("dev")) {
            minAmount = 0.01;
        }
    }

    private void setPayTypeStyle(String payType, RadioButton btn) {
        // Only alipay, wechat and bank are styled; any other type keeps a button with no text and
        // no icons.
        switch (payType) {
            case "alipay": {
                btn.setText(R.string.alipay);
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_alipay);
                Drawable radioBtnIcon = ContextCompat.getDrawable(this, R.drawable.radiobutton_pay);

                // setCompoundDrawables draws nothing without bounds, so each drawable gets its own
                // minimum size as its bounds.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                radioBtnIcon.setBounds(0, 0, radioBtnIcon.getMinimumWidth(),
                        radioBtnIcon.getMinimumHeight());
                // Puts the payment logo on the left and the radio indicator on the right, since
                // createPayTypeButton removed the default button drawable.
                btn.setCompoundDrawables(drawable, null, radioBtnIcon, null);
                break;
            }
            case "wechat": {
                btn.setText(R.string.wechat_pay);
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_wechat_pay);
                Drawable radioBtnIcon = ContextCompat.getDrawable(this, R.drawable.radiobutton_pay);

                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                radioBtnIcon.setBounds(0, 0, radioBtnIcon.getMinimumWidth(),
                        radioBtnIcon.getMinimumHeight());
                btn.setCompoundDrawables(drawable, null, radioBtnIcon, null);
                break;
            }

            case "bank": {
                btn.setText(R.string.bank_card_pay);
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_unipay);
                Drawable radioBtnIcon = ContextCompat.getDrawable(this, R.drawable.radiobutton_pay);

                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                radioBtnIcon.setBounds(0, 0, radioBtnIcon.getMinimumWidth(),
                        radioBtnIcon.getMinimumHeight());
                btn.setCompoundDrawables(drawable, null, radioBtnIcon, null);
                break;
            }
        }
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        // pay ignores a null type, which is what getSelectedPayType returns when no button is
        // checked.
        pay(getSelectedPayType(), amountInput.getText().toString());
    }

    private void pay(String type, String money) {
        if (type == null) return;

        switch (type) {
            case "wechat":
                break;
            case "alipay":
                Logger.t(ForexApi.getDepositByAlipayUrl(money));
                Intent intent = new Intent(this, WebViewActivity.class);
                // The amount text goes into the URL as typed, and the page's result returns under
                // 69.
                intent.putExtra("url", ForexApi.getDepositByAlipayUrl(money));
                intent.putExtra("title", getString(R.string.alipay));
                startActivityForResult(intent, 69);
                break;
            case "bank":
                // The bank path fetches the user's cards first instead of opening a page directly.
                loadBankCards();
                break;
        }
    }

    private BottomLineView createPayTypeButton(boolean showBottomLine) {
        BottomLineView radioBtn = new BottomLineView(this);
        radioBtn.setDrawBottomLine(showBottomLine);
        radioBtn.setButtonDrawable(null);
        Resources resources = getResources();
        int padding = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        int paddingVertical = resources.getDimensionPixelSize(R.dimen.common_margin_11);
        radioBtn.setCompoundDrawablePadding(padding);
        radioBtn.setPadding(padding, paddingVertical, padding, paddingVertical);
        radioBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        return radioBtn;
    }

    private String formatEqualValue(String money) {
        // -1 marks an amount that is empty or cannot be parsed.
        double value = -1;
        if (!TextUtils.isEmpty(money)) {
            try {
                value = Double.parseDouble(money);
            } catch (NumberFormatException e) {
                Logger.t(e.toString());
            }
        }
        // For example, "100" with a rate of 6.5 passes 650.0 to DecimalUtils.formatMoney. With no
        // rate yet, or with empty or bad text, "0.00" is shown instead.
        String rmb = exchangeRate == null || value == -1 ? "0.00"
                : DecimalUtils.formatMoney(value * exchangeRate);
        return getString(R.string.equal_rmb_value, rmb);
    }

    private boolean isAmountValid(String money) {
        // A trailing dot, as in "12.", keeps the button off until a digit follows, even though
        // Double.parseDouble would accept that text.
        if (TextUtils.isEmpty(money) || money.endsWith(".")) return false;
        double value = -1;
        try {
            value = Double.parseDouble(money);
        } catch (NumberFormatException e) {
            Logger.t(e.toString());
        }
        // Text that cannot be parsed keeps the value at -1, below the minimum, so it is rejected.
        // With minAmount 10, "9.99" fails and "10" passes, because equal values compare as 0.
        return Double.compare(value, minAmount) != -1;
    }

    private void showPayTypes() {
        if (payTypes == null || payTypes.size() == 0) {
            return;
        }
        int length = payTypeIds.length;
        for (int i = 0; i < payTypes.size(); i++) {
            // Types past the tenth have no id left and are dropped.
            if (i >= length) {
                break;
            }
            // The last button draws no bottom line, so dividers appear only between entries.
            boolean isLastItem = i == payTypes.size() - 1;
            BottomLineView radioBtn = createPayTypeButton(!isLastItem);
            String payType = payTypes.get(i);
            // The id at index i lets getSelectedPayType map the checked button back to
            // payTypes.get(i).
            radioBtn.setId(payTypeIds[i]);
            setPayTypeStyle(payType, radioBtn);

            LinearLayout.LayoutParams radioBtnParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mRadioGroup.addView(radioBtn, radioBtnParams);

            if (i == 0) {
                // default select first one
                mRadioGroup.check(payTypeIds[0]);
            }
        }
    }

    /**
     * @return 返回支付类型的type值。比如alipay,bank,
     */
    private String getSelectedPayType() {
        int id = mRadioGroup.getCheckedRadioButtonId();
        String selectedType = null;
        // When no button is checked, the id returned by the group matches no entry in the array,
        // and null is returned.
        for (int i = 0; i < payTypeIds.length; i++) {
            if (payTypeIds[i] == id) {
                selectedType = payTypes.get(i);
                break;
            }
        }
        return selectedType;
    }

    private void loadBankCards() {
        ForexApi.getBankCards()
                .setTag(TAG)
                .setCallback(this)
                .setListener(new ApiCallback<ApiResponse<ArrayList<BankCard>>>() {
                    @Override
                    public void onResponse(ApiResponse<ArrayList<BankCard>> response) {
                        // Each tap on next with bank selected requests the list again, and the
                        // response decides the next step.
                        bankCards = response.getData();
                        selectBankAccount();
                    }
                }).requestOnce();
    }

    private void selectBankAccount() {
        // A missing or empty list shows a prompt to bind a card instead of opening the selection
        // screen.
        if (bankCards == null || bankCards.size() == 0) {
            showBindBankCardDialog();
        } else {
            // Passes the amount text as typed; start opens nothing if that text is empty.
            DepositAccountSelectActivity.start(this, 70, amountInput.getText().toString(), bankCards);
        }
    }

    private void showBindBankCardDialog() {
        UpdateDialogFragment
                .newInstance()
                .setAutoDismiss(true)
                .setDesc("您未绑定银行卡，请您先绑定银行卡。")
                .setTitle((String) null)
                .setImageRes(-1)
                .show(getSupportFragmentManager());
    }

    void loadExchangeRate() {
        ForexApi.getDepositExchangeRate()
                .setListener(new DataCallback<Double>() {
                    @Override
                    public void onDataSuccess(Double data) {
                        // Stored so that the next edit computes the equivalent value with it. The
                        // equivalent line already on screen is not refreshed here.
                        exchangeRate = data;
                        String text = getString(R.string.exchange_rate, data.toString());
                        mExchangeRate.setText(text);
                    }
                }).request();
    }

    void loadPayTypes() {
        ForexApi.getDepositType()
                .setListener(new DataCallback<List<String>>() {
                    @Override
                    public void onDataSuccess(List<String> data) {
                        // Kept so that getSelectedPayType can map button ids back to type strings.
                        payTypes = data;
                        showPayTypes();
                    }
                }).request();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the alipay page, including a cancel, closes this screen.
        if (requestCode == 69) {
            finish();
        }
        // The selection screen returns OK only after a successful deposit page, so this screen
        // closes only then.
        if (requestCode == 70 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);
        ButterKnife.bind(this);

        // Shows a dash placeholder until loadExchangeRate sets the real rate, and the equivalent
        // line starts at "0.00".
        mExchangeRate.setText(getString(R.string.exchange_rate, "——"));
        mEqualValue.setText(formatEqualValue(""));

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the button state and the equivalent value always
                // follow the current text.
                btnNext.setEnabled(isAmountValid(s.toString()));
                mEqualValue.setText(formatEqualValue(s.toString()));
            }
        });
        amountInput.setFilters(new InputFilter[]{DecimalInputFilter.createDefault()});

        // The hint shows minAmount in the form String.valueOf gives, for example "10.0".
        amountInput.setHint(getString(R.string.input_amount, String.valueOf(minAmount)));

        // Both requests start here, and their handlers are independent, so nothing depends on
        // which one answers first.
        loadPayTypes();
        loadExchangeRate();
    }

}
