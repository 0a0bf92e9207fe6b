/*
 * Lets the user pick the bank card for a deposit whose amount was chosen on the previous screen.
 * start passes the amount string and an optional card list. onCreate shows the amount with two
 * decimals, then takes the cards from the intent or fetches them when they are absent, and
 * preselects the first card. Tapping the card row opens a picker whose choice returns under code
 * 1024. The next button opens a web page for the deposit under code 38, and a successful result
 * there is passed back to the caller as RESULT_OK before this screen closes.
 */
package com.fendebex.foreignexchange.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.BaseActivity;
import com.fendebex.foreignexchange.activity.WebViewActivity;
import com.fendebex.foreignexchange.activity.mine.BankMessageActivity;
import com.fendebex.foreignexchange.domain.BankCard;
import com.fendebex.foreignexchange.request.ApiCallback;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.request.ForexApi;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class DepositAccountSelectActivity extends BaseActivity {

    private static final String TAG = DepositAccountSelectActivity.class.getSimpleName();

    @BindView(R.id.amount_input)
    TextView mAmount;
    @BindView(R.id.bankInfo)
    TextView mBankInfo;
    @BindView(R.id.bankIcon)
    ImageView mBankIcon;

    private ArrayList<BankCard> bankCards;
    /**
     * The card used for the deposit. It is null until a default or a user choice arrives.
     */
    private BankCard selectedBank;

    /**
     * A null or empty amount opens nothing, which also keeps onCreate from parsing an empty
     * string.
     */
    public static void start(Activity activity, int requestCode, String money, ArrayList<BankCard> bankCards) {
        if (TextUtils.isEmpty(money)) return;

        Intent intent = new Intent(activity, DepositAccountSelectActivity.class);
        intent.putExtra("data", money);
        intent.putParcelableArrayListExtra("bank", bankCards);

        activity.startActivityForResult(intent, requestCode);
    }

    private void showBankInfo() {
        // Requires a non-null selectedBank. The label is the bank name followed by the card's tail
        // number in parentheses.
        mBankInfo.setText(selectedBank.getBankName() + "(尾号" + selectedBank.getCardTailNumber() + ")");
        Glide.with(this).load(selectedBank.getBankLogo()).into(mBankIcon);
    }

    @OnClick({R.id.selectBankCard, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.selectBankCard:
                Intent intent = new Intent(this, BankMessageActivity.class);
                intent.putExtra("SELECT_BANK", true);
                intent.putExtra("data", bankCards);
                // Sends the current list so the picker can show it; the chosen card comes back in
                // onActivityResult under 1024.
                startActivityForResult(intent, 1024);
                break;
            case R.id.btn_next:
                submitDeposit();
                break;
        }
    }

    private void submitDeposit() {
        // No card is chosen while the list loads or when the user has none; the row's hint asks for one.
        if (selectedBank == null) {
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url",
                ForexApi.appendNoHead(ForexApi.getDepositUrl(mAmount.getText().toString(), "" + selectedBank.getId())));
        intent.putExtra("title", "入金");
        startActivityForResult(intent, 38);
    }

    private void loadBankCards() {
        // Reuses the cards handed over by the caller and requests them over the network only when
        // none were passed.
        bankCards = getIntent().getParcelableArrayListExtra("bank");
        if (bankCards == null) {
            ForexApi.getBankCards()
                    .setTag(TAG)
                    .setCallback(this)
                    .setListener(new ApiCallback<ApiResponse<ArrayList<BankCard>>>() {
                        @Override
                        public void onResponse(ApiResponse<ArrayList<BankCard>> response) {
                            bankCards = response.getData();
                            selectDefaultBank();
                        }
                    }).requestOnce();
        } else {
            selectDefaultBank();
        }
    }

    private void selectDefaultBank() {
        // With no cards nothing is selected, so the next button does nothing.
        if (bankCards == null || bankCards.size() == 0) {
            return;
        }
        selectedBank = bankCards.get(0);
        showBankInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 1024 result replaces the selection only when the picker returned OK, so cancelling
        // keeps the previous card.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1024:
                    selectedBank = data.getParcelableExtra("BANK_INFO");
                    showBankInfo();
                    break;
            }
        }
        // A deposit page that closes with RESULT_OK is reported upward, where DepositActivity
        // finishes on code 70. Any other result leaves this screen open.
        switch (requestCode) {
            case 38:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_account_select);
        ButterKnife.bind(this);

        String data = getIntent().getStringExtra("data");
        // Normalizes the amount, so "100" and "100.0" both show as "100.00". The "0.00" pattern
        // rounds longer fractions to two places.
        BigDecimal money = new BigDecimal(data);
        DecimalFormat df = new DecimalFormat("0.00");
        mAmount.setText(df.format(money));
        loadBankCards();
    }
}
