/*
 * Shows the help center menu and opens the chosen topic. Product introduction and STP mode each
 * open WebViewActivity, passing a page address from ForexApi and a title as the url and title
 * extras. FAQ starts FAQActivity through IntentBuilder instead.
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
import com.fendebex.foreignexchange.util.IntentBuilder;
import com.fendebex.foreignexchange.view.IconTextRow;

public class HelpCenterActivity extends BaseActivity {

    @BindView(R.id.aboutProduct)
    IconTextRow mAboutProduct;
    @BindView(R.id.aboutSTPMode)
    IconTextRow mAboutSTPMode;
    @BindView(R.id.aboutFAQ)
    IconTextRow mAboutFAQ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        // Binding after setContentView attaches the three rows and routes their clicks to
        // onViewClicked below.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.aboutProduct, R.id.aboutSTPMode, R.id.aboutFAQ})
    public void onViewClicked(View view) {
        // The intent is used by the two web topics; the FAQ case starts its own screen instead.
        Intent intent = new Intent(this, WebViewActivity.class);
        switch (view.getId()) {
            case R.id.aboutProduct:
                intent.putExtra("url",ForexApi.appendNoHead(ForexApi.getProductHelpUrl()));
                intent.putExtra("title","产品介绍");
                startActivity(intent);
                break;
            case R.id.aboutSTPMode:
                intent.putExtra("url",ForexApi.appendNoHead(ForexApi.getStpModelUrl()));
                intent.putExtra("title","STP模式");
                startActivity(intent);
                break;
            case R.id.aboutFAQ:
                IntentBuilder.create(this, FAQActivity.class).start();
                break;
        }
    }
}
