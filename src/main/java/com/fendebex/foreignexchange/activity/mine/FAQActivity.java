/*
 * Presents six help rows that each open the same in-app web screen with a different URL and title.
 * onCreate binds the rows, and every row's click goes to onViewClicked, which picks the URL and
 * title by the clicked view's id.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.WebViewActivity;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.foreignexchange.view.IconTextRow;

/**
 * Extends AppCompatActivity directly, so unlike the other screens here it does not go through
 * BaseActivity.
 */
public class FAQActivity extends AppCompatActivity {
    @BindView(R.id.knowEtohui)
    IconTextRow mKnowEtohui;
    @BindView(R.id.transactionType)
    IconTextRow mTransactionType;
    @BindView(R.id.setUpAccount)
    IconTextRow mSetUpAccount;
    @BindView(R.id.discrepancyGoldOperation)
    IconTextRow mDiscrepancyGoldOperation;
    @BindView(R.id.accountTransaction)
    IconTextRow mAccountTransaction;
    @BindView(R.id.aboutForex)
    IconTextRow mAboutForex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        ButterKnife.bind(this);
    }

    /**
     * Each case gets its page address from ForexApi and passes it through appendNoHead before
     * putting it in the url extra, along with a matching title extra for the web screen.
     */
    @OnClick({R.id.knowEtohui, R.id.transactionType, R.id.setUpAccount, R.id.discrepancyGoldOperation,
            R.id.accountTransaction, R.id.aboutForex})
    public void onViewClicked(View view) {
        // One intent is built up front and started only inside a matching case, so a click from
        // any other id opens nothing.
        Intent intent = new Intent(this, WebViewActivity.class);
        switch (view.getId()) {
            // The ids listed in @OnClick and these cases must be kept in step, one case per row.
            case R.id.knowEtohui:
                intent.putExtra("url", ForexApi.appendNoHead(ForexApi.getKnowPlatformUrl()));
                intent.putExtra("title", "了解鼎信");
                startActivity(intent);
                break;
            case R.id.transactionType:
                intent.putExtra("url", ForexApi.appendNoHead(ForexApi.getTransactionVarietyUrl()));
                intent.putExtra("title", "交易品种");
                startActivity(intent);
                break;
            case R.id.setUpAccount:
                intent.putExtra("url", ForexApi.appendNoHead(ForexApi.getStartAccountUrl()));
                intent.putExtra("title", "开设账户");
                startActivity(intent);
                break;
            case R.id.discrepancyGoldOperation:
                intent.putExtra("url", ForexApi.appendNoHead(ForexApi.getDifferenceGoldUrl()));
                intent.putExtra("title", "出入金操作");
                startActivity(intent);
                break;
            case R.id.accountTransaction:
                intent.putExtra("url", ForexApi.appendNoHead(ForexApi.getTransactionRuleUrl()));
                intent.putExtra("title", "交易规则");
                startActivity(intent);
                break;
            case R.id.aboutForex:
                intent.putExtra("url", ForexApi.appendNoHead(ForexApi.getAboutUrl()));
                intent.putExtra("title", "关于外汇");
                startActivity(intent);
                break;
        }
    }
}
