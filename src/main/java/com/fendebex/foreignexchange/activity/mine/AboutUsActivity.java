/*
 * Shows the About Us screen as five rows. Tapping a row opens either the service agreement screen
 * or a web view loaded with a URL from ForexApi and a matching page title.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.BaseActivity;
import com.fendebex.foreignexchange.activity.WebViewActivity;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.foreignexchange.view.IconTextRow;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
    @BindView(R.id.serviceContract)
    IconTextRow mServiceContract;
    @BindView(R.id.privicyPolicy)
    IconTextRow mPrivacyPolicy;
    @BindView(R.id.riskDisclosureStatement)
    IconTextRow mRiskDisclosureStatement;
    @BindView(R.id.aboutCompanyKingWei)
    IconTextRow mAboutCompanyKingWei;
    @BindView(R.id.contactUs)
    IconTextRow mContactUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Must come after setContentView, because binding looks the rows up in the layout that
        // call has just set.
        ButterKnife.bind(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.serviceContract, R.id.privicyPolicy, R.id.riskDisclosureStatement, R.id.aboutCompanyKingWei, R.id.contactUs})
    public void onViewClicked(View view) {
        // Built before the switch and used only by the four web-page cases; the service contract
        // case starts its own intent and leaves this one unused.
        Intent intent = new Intent(this, WebViewActivity.class);
        switch (view.getId()) {
            case R.id.serviceContract:
                //服务协议
                Intent serviceAgreement = new Intent(this, ServiceAgreementActivity.class);
                startActivity(serviceAgreement);
                break;
            case R.id.privicyPolicy:
                //隐私条款
                intent.putExtra("url", ForexApi.appendNoHead(ForexApi.getPrivacyProvisionUrl()));
                intent.putExtra("title", "隐私条款");
                startActivity(intent);
                break;
            case R.id.riskDisclosureStatement:
                //风险披露书
                intent.putExtra("url", ForexApi.appendNoHead(ForexApi.getRiskBookUrl()));
                intent.putExtra("title", "风险披露书");
                startActivity(intent);
                break;
            case R.id.aboutCompanyKingWei:
                //公司介绍
                intent.putExtra("url", ForexApi.appendNoHead(ForexApi.getCompanyUrl()));
                intent.putExtra("title", "Acme公司介绍");
                startActivity(intent);
                break;
            case R.id.contactUs:
                //联系我们
                intent.putExtra("url", ForexApi.appendNoHead(ForexApi.getContactsUrl()));
                intent.putExtra("title", "联系我们");
                startActivity(intent);
                break;
        }
    }
}
