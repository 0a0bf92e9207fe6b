/*
 * Shows a screen with five tappable text rows and marks part of its indicator views as selected on
 * creation. ButterKnife binding in onCreate connects the rows to onClick, where the company name
 * and company introduction rows both open OpenAccountActivity.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendebex.foreignexchange.R;

public class ChooseBrokersActivity extends AppCompatActivity {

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
    @BindView(R.id.companyName)
    TextView mCompanyName;
    @BindView(R.id.companyIntroduce)
    TextView mCompanyIntroduce;
    @BindView(R.id.companyAbout)
    TextView mCompanyAbout;
    @BindView(R.id.discrepancyGoldExplains)
    TextView mDiscrepancyGoldExplains;
    @BindView(R.id.tradRule)
    TextView mTradRule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_brokers);
        ButterKnife.bind(this);

        // Only the first two label/image pairs are marked selected; the open-account pair stays in
        // its default state.
        mTvPerfectInformation.setSelected(true);
        mIvPerfectInformation.setSelected(true);
        mTvChooseBrokers.setSelected(true);
        mIvChooseBrokers.setSelected(true);
    }

    /**
     * The id list must match the ids bound in the generated binder, since every one of those views
     * routes its clicks here.
     */
    @OnClick({R.id.companyName, R.id.companyIntroduce, R.id.companyAbout, R.id.discrepancyGoldExplains, R.id.tradRule})
    public void onClick(View view) {
        switch (view.getId()) {
            // companyName falls through, so both ids share one branch.
            case R.id.companyName:
            case R.id.companyIntroduce:
                startActivity(new Intent(this, OpenAccountActivity.class));
                break;
            case R.id.companyAbout:

                break;
            case R.id.discrepancyGoldExplains:
                break;
            case R.id.tradRule:
                break;
        }
    }
}
