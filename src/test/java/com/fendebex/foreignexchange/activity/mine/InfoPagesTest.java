/*
 * Checks that every row on the About-us, service-agreement, help-centre and FAQ screens leads
 * where it should. click() taps a row, runs the main looper and takes the intent the tap started.
 * opens() builds a WebViewActivity from that intent, then checks the URL it loaded, that this URL
 * answers with status 200, and the page title. The service-contract row on About us and the FAQ
 * row on Help centre lead to native screens, so for those only the target class is compared.
 * StandIns.start() is called before any screen is built.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.app.Activity;
import android.content.Intent;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.StandIns;
import com.fendebex.foreignexchange.activity.Pages;
import com.fendebex.foreignexchange.activity.WebViewActivity;
import com.fendebex.foreignexchange.request.ForexApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** About us, Service agreement, Help centre and FAQ: each row opens its own page with its title. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    @Test
    public void eachRowOpensItsOwnPageWithItsTitle() throws Exception {
        StandIns.start();
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // Compared by class name, because this row starts a native screen rather than a web page.
        assertEquals(ServiceAgreementActivity.class.getName(), click(about, R.id.serviceContract).getComponent().getClassName());
        opens(about, R.id.privicyPolicy, ForexApi.getPrivacyProvisionUrl(), "隐私条款");
        opens(about, R.id.riskDisclosureStatement, ForexApi.getRiskBookUrl(), "风险披露书");
        opens(about, R.id.aboutCompanyKingWei, ForexApi.getCompanyUrl(), "Acme公司介绍");
        opens(about, R.id.contactUs, ForexApi.getContactsUrl(), "联系我们");

        Activity agreement = Robolectric.buildActivity(ServiceAgreementActivity.class).setup().get();
        opens(agreement, R.id.serviceContract, ForexApi.getAgreementUrl(), "服务协议");
        opens(agreement, R.id.transactionNoticeCondition, ForexApi.getTransactionNoticeUrl(), "交易须知和条件");

        Activity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        opens(help, R.id.aboutProduct, ForexApi.getProductHelpUrl(), "产品介绍");
        opens(help, R.id.aboutSTPMode, ForexApi.getStpModelUrl(), "STP模式");
        assertEquals(FAQActivity.class.getName(), click(help, R.id.aboutFAQ).getComponent().getClassName());

        Activity faq = Robolectric.buildActivity(FAQActivity.class).setup().get();
        opens(faq, R.id.knowEtohui, ForexApi.getKnowPlatformUrl(), "了解鼎信");
        opens(faq, R.id.transactionType, ForexApi.getTransactionVarietyUrl(), "交易品种");
        opens(faq, R.id.setUpAccount, ForexApi.getStartAccountUrl(), "开设账户");
        opens(faq, R.id.discrepancyGoldOperation, ForexApi.getDifferenceGoldUrl(), "出入金操作");
        opens(faq, R.id.accountTransaction, ForexApi.getTransactionRuleUrl(), "交易规则");
        opens(faq, R.id.aboutForex, ForexApi.getAboutUrl(), "关于外汇");
    }

    /**
     * Robolectric removes the returned intent from its queue, so each call sees only the intent of
     * its own tap. The result is null if the tap started nothing.
     */
    private static Intent click(Activity screen, int row) {
        screen.findViewById(row).performClick();
        // Runs any click work posted to the main looper before the started intent is read.
        shadowOf(screen.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The row opens the page screen, which loads the page (day variant) the stand-in serves, under the row's title. */
    private static void opens(Activity screen, int row, String page, String title) throws Exception {
        Intent intent = click(screen, row);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        String loaded = shadowOf(web.getWebView()).getLastLoadedUrl();
        // Expects the day variant with the header hidden: a page ending in x.html must load as
        // x_white.html?nohead=1. Note that replace() changes every ".html" in the string, not just
        // the last.
        assertEquals(page.replace(".html", "_white.html") + "?nohead=1", loaded);
        assertEquals(200, Pages.fetch(loaded, null));
        assertEquals(title, Pages.title(web));
    }
}
