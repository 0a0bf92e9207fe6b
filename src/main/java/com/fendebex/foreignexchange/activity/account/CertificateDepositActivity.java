/*
 * Shows a deposit certificate screen: onCreate inflates its layout, and ButterKnife then fills the
 * six annotated text views with the views that have the same ids. Nothing in this class writes
 * text into them.
 */
package com.fendebex.foreignexchange.activity.account;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.BaseActivity;

public class CertificateDepositActivity extends BaseActivity {

    @BindView(R.id.transaction_time)
    TextView mTransactionTime;
    @BindView(R.id.transaction_order)
    TextView mTransactionOrder;
    @BindView(R.id.transaction_amount)
    TextView mTransactionAmount;
    @BindView(R.id.bank_card_number)
    TextView mBankCardNumber;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.id_card_number)
    TextView mIdCardNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_deposit);
        // Must come after setContentView, because binding looks the ids up in the inflated layout.
        ButterKnife.bind(this);
    }

}
