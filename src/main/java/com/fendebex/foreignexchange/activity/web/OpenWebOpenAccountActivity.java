/*
 * Intercepts the URLs that the account-opening web pages navigate to and decides what happens
 * next. URLs for the third and fourth steps, the statement page and the privacy policy are
 * reloaded in the same web view through ForexApi.appendNoHead. Reaching the trade-account or mine
 * page closes the screen with RESULT_OK. Any other URL goes to the parent WebViewActivity.
 */
package com.fendebex.foreignexchange.activity.web;

import android.text.TextUtils;
import android.webkit.WebView;

import com.fendebex.foreignexchange.activity.WebViewActivity;
import com.fendebex.foreignexchange.request.ForexApi;

/**
 * 开户跳转第三、四步
 */

public class OpenWebOpenAccountActivity extends WebViewActivity {

    @Override
    protected boolean handleCustomUrl(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            // The step, trade-account and mine checks match a substring anywhere in the URL. The
            // statement and privacy checks below only match the whole URL, ignoring case.
            // Returning true marks the URL as handled, so the parent never sees it.
            if (url.contains(ForexApi.getAddAccountThirdUrl())) {
                getWebView().loadUrl(ForexApi.appendNoHead(url));
                return true;
            }else if (url.contains(ForexApi.getAddAccountFourUrl())){
                getWebView().loadUrl(ForexApi.appendNoHead(url));
                return true;
            }else if (url.contains(ForexApi.getTradeAccountUrl())) {
                // Reports success to the caller before closing, so the screen that opened this one
                // can refresh.
                setResult(RESULT_OK);
                finish();
                return true;
            }else if(url.contains(ForexApi.getMineUrl())){
                setResult(RESULT_OK);
                finish();
                return true;
            }else if (url.equalsIgnoreCase(ForexApi.getStatementUrl())) {
                getWebView().loadUrl(ForexApi.appendNoHead(url));
                return true;
            }else if (url.equalsIgnoreCase(ForexApi.getPrivacyPolicyUrl())){
                getWebView().loadUrl(ForexApi.appendNoHead(url));
                return true;
            }
        }
        // Empty URLs and any URL not matched above fall through to the parent's handling.
        return super.handleCustomUrl(view, url);
    }
}
