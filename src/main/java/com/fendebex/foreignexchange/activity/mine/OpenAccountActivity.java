/*
 * Shows the open-account progress screen with every step marked selected, and handles its buttons.
 * onCreate binds the views and only then calls setSelectedStates, which needs the bound fields;
 * onClick is reached through the binder's listeners.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.BaseActivity;

public class OpenAccountActivity extends BaseActivity {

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
    @BindView(R.id.localHandleComplete)
    TextView mLocalHandleComplete;
    @BindView(R.id.brokersWebsite)
    TextView mBrokersWebsite;
    @BindView(R.id.goBackPersonalCenter)
    TextView mGoBackPersonalCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_account);
        ButterKnife.bind(this);
        setSelectedStates();
    }

    /**
     * Sets all seven views, including mLocalHandleComplete, to selected, so every step appears in
     * its selected state.
     */
    private void setSelectedStates() {
        mIvPerfectInformation.setSelected(true);
        mTvPerfectInformation.setSelected(true);
        mIvChooseBrokers.setSelected(true);
        mTvChooseBrokers.setSelected(true);
        mIvOpenAccount.setSelected(true);
        mTvOpenAccount.setSelected(true);
        mLocalHandleComplete.setSelected(true);
    }

    @OnClick({R.id.brokersWebsite, R.id.goBackPersonalCenter})
    public void onClick(View view) {
        switch (view.getId()) {
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing TradingAccountActivity in the task and
            // removes the activities above it. finish also closes this screen in case it does not
            // sit above that activity.
            case R.id.goBackPersonalCenter:
                Intent intent = new Intent(this, TradingAccountActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }
}
