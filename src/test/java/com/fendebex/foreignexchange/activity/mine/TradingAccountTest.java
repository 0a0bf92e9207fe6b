package com.fendebex.foreignexchange.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.WebViewActivity;
import com.fendebex.foreignexchange.activity.web.OpenWebOpenAccountActivity;
import com.fendebex.foreignexchange.request.ForexApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.api.Broker;

import static com.fendebex.foreignexchange.MoneyScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TradingAccountTest {

    private Broker broker;
    private TradingAccountActivity accounts;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        broker = start();
    }

    /** A new user's accounts, loaded: the live one (current) and the demo one. */
    private void showAccounts(String phone) throws Exception {
        loginNew(broker, phone, "Zheng He", null);
        accounts = open(TradingAccountActivity.class);
        list = (ListView) accounts.findViewById(R.id.listView);
        until(() -> count(list) == 2);
    }

    private View row(int row) {
        return list.getAdapter().getView(row, null, list);
    }

    @Test
    public void listsTheAccountsWithTheDemoAccountsExpiry() throws Exception {
        showAccounts("13900015555");
        assertTrue(rowText(list, 0, R.id.tradingAccount).matches("Live  8\\d{7}\nOpened \\d{4}/\\d{2}/\\d{2}"));
        assertTrue(row(0).findViewById(R.id.accountStatus).isSelected());
        assertTrue(rowText(list, 1, R.id.tradingAccount).startsWith("Demo  9"));
        assertFalse(row(1).findViewById(R.id.accountStatus).isSelected());
        assertTrue(rowText(list, 1, R.id.overdue).matches("Expires: 1[34]天后"));   // in 14 days
    }

    @Test
    public void switchesToAnotherAccount() throws Exception {
        showAccounts("13900016666");
        list.performItemClick(null, 1, 0);
        until(accounts::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(accounts).getResultCode());
        assertEquals(100000, broker.getBalance("13900016666"), 0);   // the demo account is the current one now
    }

    @Test
    public void opensANewAccountThroughTheAccountOpeningPages() throws Exception {
        showAccounts("13900017777");
        accounts.findViewById(R.id.addNewTradingAccount).performClick();
        Intent opening = requested(accounts);
        assertTrue(opening.getStringExtra(WebViewActivity.COOKIE_EXTRA).contains("SESSION="));
        OpenWebOpenAccountActivity web = follow(accounts, OpenWebOpenAccountActivity.class);
        assertTrue(browse(web).contains("This is the stand-in page /account/addaccount-sec"));

        // the pages open the account and end on the trade-account page
        broker.openAccount("13900017777");
        shadowOf(web.getWebView()).getWebViewClient().shouldOverrideUrlLoading(web.getWebView(), ForexApi.getTradeAccountUrl());
        answer(accounts, opening, web);
        until(() -> count(list) == 3);
    }

    @Test
    public void theAccountOpeningStepsLeadBackToTheAccounts() throws Exception {
        loginNew(broker, "13900018888", "Feng Yi", null);
        PerfectInformationActivity info = open(PerfectInformationActivity.class);
        assertEquals("Feng Yi", text(info, R.id.realNameInput));
        info.findViewById(R.id.certType).performClick();
        pick(1);
        assertEquals("护照", text(info, R.id.papers));
        type(info, R.id.idCardNumberInput, "E12345678");
        type(info, R.id.emailInput, "feng.yi@example");
        ((CheckBox) info.findViewById(R.id.agreeProtocol)).setChecked(true);
        info.findViewById(R.id.addNewTradingAccount).performClick();
        until(() -> text(info, R.id.failWarn).equals("Invalid email address"));

        type(info, R.id.emailInput, "feng.yi@example.com");
        info.findViewById(R.id.addNewTradingAccount).performClick();
        ChooseBrokersActivity brokers = follow(info, ChooseBrokersActivity.class);
        brokers.findViewById(R.id.companyName).performClick();
        OpenAccountActivity open = follow(brokers, OpenAccountActivity.class);
        assertTrue(open.findViewById(R.id.tvOpenAccount).isSelected());
        open.findViewById(R.id.goBackPersonalCenter).performClick();
        Intent back = started(open, TradingAccountActivity.class);
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(open.isFinishing());
    }
}
