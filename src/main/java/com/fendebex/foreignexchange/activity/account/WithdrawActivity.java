/*
 * Withdrawal screen that shows the available balance, the withdraw exchange rate, the converted
 * value of the typed amount and a chosen bank card. The next button is enabled only while the
 * amount lies between minAmount and the available balance and a card is selected. Tapping it
 * submits a withdrawal request and shows a result dialog. The balance starts from the cached user
 * and then follows PositionManager updates through a listener added in onCreate and removed in
 * onDestroy. The exchange rate and bank cards load asynchronously, and onPostResume refreshes the
 * account and orders and starts a scheduled job that onPause stops.
 */
package com.fendebex.foreignexchange.activity.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.BaseActivity;
import com.fendebex.foreignexchange.activity.mine.BankMessageActivity;
import com.fendebex.foreignexchange.dialog.ToastDialog;
import com.fendebex.foreignexchange.domain.BankCard;
import com.fendebex.foreignexchange.domain.account.AccountFinanceInfo;
import com.fendebex.foreignexchange.domain.order.HoldingOrder;
import com.fendebex.foreignexchange.domain.order.PositionGroup;
import com.fendebex.foreignexchange.domain.trade.UserManager;
import com.fendebex.foreignexchange.netty.PositionManager;
import com.fendebex.foreignexchange.netty.UserPosition;
import com.fendebex.foreignexchange.request.ApiCallback;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.request.DataCallback;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.foreignexchange.util.DecimalInputFilter;
import com.fendebex.foreignexchange.util.DecimalUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WithdrawActivity extends BaseActivity {

    /**
     * Also used as the tag on this screen's requests.
     */
    private static final String TAG = WithdrawActivity.class.getSimpleName();
    /**
     * The lowest amount isAmountValid accepts; it is also shown in the input hint.
     */
    private static double minAmount = 50;

    // Test and dev builds allow a much smaller minimum withdrawal
    static {
        if ("offical".equals("systemtest")
                || "offical".equals("dev")) {
            minAmount = 0.01;
        }
    }

    @BindView(R.id.amount_input)
    EditText amountInput;
    @BindView(R.id.btn_next)
    Button btnNext;

    @BindView(R.id.exchangeRate)
    TextView mExchangeRate;
    @BindView(R.id.equal_value)
    TextView mEqualValue;
    @BindView(R.id.bankInfo)
    TextView mBankInfo;
    @BindView(R.id.bankIcon)
    ImageView mBankIcon;
    @BindView(R.id.availableValue)
    TextView mAvailableValue;

    /**
     * Held as a formatted string; isAmountValid parses it each time it runs.
     */
    private String availableBalance;

    /**
     * Comes from the launching intent or from the API, and is passed on to BankMessageActivity for
     * card selection.
     */
    private ArrayList<BankCard> bankCards;
    private BankCard selectedBank;
    /**
     * Stays null until loadExchangeRate succeeds; formatEqualValue shows 0.00 until then.
     */
    private Double exchangeRate;

    /**
     * Each position update rewrites the balance text and re-checks the button, because a lower
     * balance can make an amount that was valid too large.
     */
    private PositionManager.PositionListener balanceListener = new PositionManager.PositionListener() {
        @Override
        public void onPositionChanged(final UserPosition position) {
            availableBalance = DecimalUtils.formatPlain(position.getAvailableMargin());
            mAvailableValue.setText(getString(R.string.availableValue, availableBalance));
            btnNext.setEnabled(isAmountValid(amountInput.getText().toString())
                    && selectedBank != null);
        }
    };

    private String formatEqualValue(String amount) {
        // The value -1 marks an empty or unparseable amount.
        double value = -1;
        if (!TextUtils.isEmpty(amount)) {
            try {
                value = Double.parseDouble(amount);
            } catch (NumberFormatException e) {
                Logger.t(e.toString());
            }
        }
        // For example, amount "100" with rate 6.5 formats 650.0, while an empty amount or a
        // missing rate gives "0.00".
        String valueStr = exchangeRate == null || value == -1
                ? "0.00"
                : DecimalUtils.formatMoney(value * exchangeRate);
        return getString(R.string.equal_rmb_value, valueStr);
    }

    private boolean isAmountValid(String amount) {
        // A trailing dot is rejected even though parseDouble would accept it, so "60." keeps the
        // button disabled while a decimal is being typed.
        if (TextUtils.isEmpty(amount) || amount.endsWith(".")) {
            return false;
        }
        // A parse failure leaves -1, which is below either minimum, so the amount is invalid.
        double value = -1.0;
        try {
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            Logger.t(e.toString());
        }
        // Accepts minAmount ≤ value ≤ balance: with minimum 50 and balance "100.00", "60" passes,
        // "49.9" fails and "100.01" fails.
        return Double.compare(value, minAmount) != -1
                && Double.compare(value, Double.parseDouble(availableBalance)) != 1;
    }

    private void loadBankCards() {
        // A caller can pass the cards under "data" to skip the network request.
        bankCards = getIntent().getParcelableArrayListExtra("data");
        if (bankCards == null) {
            ForexApi.getBankCards().setTag(TAG).setErrorListener(this)
                    .setListener(new ApiCallback<ApiResponse<ArrayList<BankCard>>>() {
                        @Override
                        public void onResponse(ApiResponse<ArrayList<BankCard>> apiResponse) {
                            bankCards = apiResponse.getData();
                            selectFirstBank();
                        }
                    }).requestOnce();
        } else {
            selectFirstBank();
        }
    }

    private void selectFirstBank() {
        // With no cards, selectedBank stays null and the next button cannot be enabled.
        if (bankCards != null && bankCards.size() != 0) {
            selectedBank = bankCards.get(0);
            showBankInfo();
        }
    }

    private void showBankInfo() {
        // The label shows the bank name together with the card's tail number.
        mBankInfo.setText(selectedBank.getBankName() + "(尾号" + selectedBank.getCardTailNumber() + ")");
        Glide.with(this).load(selectedBank.getBankLogo()).into(mBankIcon);
    }

    public void loadTradeOrders(boolean matchPrice) {
        ForexApi.getVarietyPositionOrders().setListener(new DataCallback<List<PositionGroup>>(false) {
            @Override
            public void onDataSuccess(List<PositionGroup> data) {
                // Flattens the orders of every position group into one list.
                ArrayList<HoldingOrder> orders = new ArrayList<>();
                for (PositionGroup positionGroup : data) {
                    orders.addAll(positionGroup.getOrders());
                }
                Collections.sort(orders, new Comparator<HoldingOrder>() {
                    @Override
                    public int compare(HoldingOrder o1, HoldingOrder o2) {
                        // The arguments are reversed so that orders sort newest buy time first.
                        return Long.compare(o2.getBuyTime(), o1.getBuyTime());
                    }
                });
                PositionManager.getInstance().setPositions(orders);
            }
        }).request();
    }

    @Override
    public void onLoginStateChanged(int userId) {
        super.onLoginStateChanged(userId);
        // Account data is only reloaded when a user is logged in after the change.
        if (UserManager.getInstance().isLoggedIn()) {
            loadTradeOrders(false);
            loadBalance();
        }
    }

    public void loadBalance() {
        ForexApi.getCurrentUserAccount().setTag(TAG).setListener(new DataCallback<AccountFinanceInfo>(false) {
            @Override
            public void onDataSuccess(AccountFinanceInfo accountFinanceInfo) {
                PositionManager.getInstance().setAccountFinanceInfo(accountFinanceInfo);
                // The same account info updates both the position manager and the cached user.
                UserManager.getInstance().getUser().fromAccount(accountFinanceInfo);
            }
        }).request();
    }

    void loadExchangeRate() {
        ForexApi.getWithdrawExchangeRate().setListener(new DataCallback<Double>() {
            @Override
            public void onDataSuccess(Double rate) {
                // Stored for formatEqualValue; the equal-value text is not recomputed here and
                // updates on the next edit.
                WithdrawActivity.this.exchangeRate = rate;
                mExchangeRate.setText(getString(R.string.exchange_rate, rate.toString()));
            }
        }).request();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1024 matches the request code used when launching BankMessageActivity, and the chosen
        // card comes back under "BANK_INFO".
        if (RESULT_OK == resultCode && requestCode == 1024) {
            selectedBank = data.getParcelableExtra("BANK_INFO");
            showBankInfo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        ButterKnife.bind(this);

        // Initial value from the cached user; balanceListener replaces it on later position
        // updates.
        availableBalance = UserManager.getInstance().getUser().getAvailableBalance();
        mAvailableValue.setText(getString(R.string.availableValue, availableBalance));

        // Placeholder shown until the rate request returns.
        mExchangeRate.setText(getString(R.string.exchange_rate, "——"));

        // An empty amount renders the "0.00" equal value.
        mEqualValue.setText(formatEqualValue(""));

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Validation and the converted value are recomputed on every edit.
                btnNext.setEnabled(isAmountValid(editable.toString())
                        && selectedBank != null);
                mEqualValue.setText(formatEqualValue(editable.toString()));
            }
        });
        amountInput.setFilters(new InputFilter[]{DecimalInputFilter.createDefault()});
        // The hint shows whichever minimum is in effect.
        amountInput.setHint(getString(R.string.input_amount, String.valueOf(minAmount)));

        loadExchangeRate();
        loadBankCards();
        // Paired with removeListener in onDestroy so the listener does not outlive the activity.
        PositionManager.getInstance().addListener(balanceListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PositionManager.getInstance().removeListener(balanceListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the job started in onPostResume while the screen is not visible.
        stopScheduleJob();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (UserManager.getInstance().isLoggedIn()) {
            loadBalance();
            loadTradeOrders(true);
            // Starts the scheduled job with 2000 as its argument; it runs only for a logged-in
            // user.
            startScheduleJob(2000);
        }
    }

    @OnClick({R.id.selectBankCard, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Opens the bank list in selection mode and passes the current cards along; the result
            // arrives in onActivityResult.
            case R.id.selectBankCard: {
                Intent intent = new Intent(this, BankMessageActivity.class);
                intent.putExtra("SELECT_BANK", true);
                intent.putExtra("data", bankCards);
                startActivityForResult(intent, 1024);
                break;
            }
            case R.id.btn_next:
                // Sends the selected card id and the raw typed text; the button is only enabled
                // once both have passed the checks above.
                ForexApi.withdraw(String.valueOf(selectedBank.getId()), amountInput.getText().toString())
                        .setTag(TAG).setErrorListener(this)
                        .setListener(new ApiCallback<ApiResponse<String>>() {
                            @Override
                            public void onResponse(ApiResponse<String> apiResponse) {
                                // On success a dialog confirms the application, and dismissing it
                                // closes this screen.
                                if (apiResponse.isSuccess()) {
                                    ToastDialog.createWithTitle(getActivity(), "出金申请成功", "申请将尽快处理完成，请耐心等候。")
                                            .setOnDismissListener(new ToastDialog.DismissCallback() {
                                                @Override
                                                public void onDismiss(Dialog dialog) {
                                                    finish();
                                                }
                                            })
                                            .showAutoDismiss(false);
                                } else {
                                    // On failure the server's message is shown and the screen
                                    // stays open, so the user can retry.
                                    ToastDialog.createWithIcon(getActivity(), null, apiResponse.getMsg(),
                                            R.drawable.ic_failed).showAutoDismiss(false);
                                }
                            }
                        }).requestOnce();
                break;
        }
    }
}
