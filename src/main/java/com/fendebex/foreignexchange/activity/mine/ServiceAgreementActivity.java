/*
 * Screen with two rows that each open a legal page in WebViewActivity. A click picks the URL from
 * ForexApi, passes it through appendNoHead, and sends it with a fixed Chinese title as the "url"
 * and "title" extras.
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

public class ServiceAgreementActivity extends BaseActivity {

    @BindView(R.id.serviceContract)
    IconTextRow mServiceContract;
    @BindView(R.id.transactionNoticeCondition)
    IconTextRow mTransactionNoticeCondition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_agreement);
        ButterKnife.bind(this);
    }
    @OnClick({R.id.serviceContract, R.id.transactionNoticeCondition})
    public void onViewClicked(View view) {
        // The Intent is built before the switch, but it is started only inside a matching case, so
        // an id not listed here starts nothing.
        Intent intent = new Intent(ServiceAgreementActivity.this, WebViewActivity.class);
        switch (view.getId()) {
            case R.id.serviceContract:
                // Both rows wrap their ForexApi URL with appendNoHead before putting it in the
                // "url" extra.
                intent.putExtra("url", ForexApi.appendNoHead(ForexApi.getAgreementUrl()));
                intent.putExtra("title", "服务协议");
                startActivity(intent);
                break;
            case R.id.transactionNoticeCondition:
                intent.putExtra("url",ForexApi.appendNoHead(ForexApi.getTransactionNoticeUrl()));
                intent.putExtra("title", "交易须知和条件");
                startActivity(intent);
                break;
        }
    }
}
