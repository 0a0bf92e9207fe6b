/*
 * Tests the trading-account screens through the MoneyScreens helpers, which sign in a new user on
 * the Broker, open or follow activities, wait with until() and read list rows. A new user has a
 * live and a demo account. A third account comes either from broker.openAccount() or from the
 * account-opening web pages. Picking a row reports RESULT_OK, which the Me tab turns into its
 * account label. The last test walks the native opening steps from personal details to the broker
 * choice and back to the account list.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.BaseActivity;
import com.fendebex.foreignexchange.activity.WebViewActivity;
import com.fendebex.foreignexchange.activity.web.OpenWebOpenAccountActivity;
import com.fendebex.foreignexchange.domain.trade.UserManager;
import com.fendebex.foreignexchange.fragment.MineFragment;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
        // Rows arrive with the server's reply, so the test waits until the adapter holds both.
        until(() -> count(list) == 2);
    }

    private View row(int row) {
        // Builds the row from the adapter on each call, with no recycled view, so the list never
        // needs to be laid out.
        return list.getAdapter().getView(row, null, list);
    }

    @Test
    public void listsTheAccountsWithTheDemoAccountsExpiry() throws Exception {
        showAccounts("13900015555");
        // Row 0 is the live account: two spaces, an eight-digit number starting with 8, then the
        // opening date as yyyy/mm/dd on a second line.
        assertTrue(rowText(list, 0, R.id.tradingAccount).matches("Live  8\\d{7}\nOpened \\d{4}/\\d{2}/\\d{2}"));
        assertTrue(row(0).findViewById(R.id.accountStatus).isSelected());
        assertTrue(rowText(list, 1, R.id.tradingAccount).startsWith("Demo  9"));
        assertFalse(row(1).findViewById(R.id.accountStatus).isSelected());
        // Accepting 13 or 14 lets the check pass when the fourteen-day expiry has counted down to
        // 13 across a day boundary.
        assertTrue(rowText(list, 1, R.id.overdue).matches("Expires: 1[34]天后"));   // in 14 days
    }

    @Test
    public void switchesToAnotherAccountFromTheMeTab() throws Exception {
        loginNew(broker, "13900016666", null, null);   // not verified: the user's real-name flag is 0
        // Opening a live account on the broker gives this user three accounts; the third row is
        // awaited below.
        broker.openAccount("13900016666");
        ActivityController<BaseActivity> tab = Robolectric.buildActivity(BaseActivity.class).setup();
        MineFragment mine = new MineFragment();
        // commitNow() attaches MineFragment at once, so its view exists for the click that
        // follows.
        tab.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        // A JSON snapshot of the user before the switch, so the id can be compared afterwards.
        JsonElement user = new Gson().toJsonTree(UserManager.getInstance().getUser());
        mine.getView().findViewById(R.id.btn_change).performClick();
        Intent request = requested(tab.get());
        accounts = follow(tab.get(), TradingAccountActivity.class);
        list = (ListView) accounts.findViewById(R.id.listView);
        until(() -> count(list) == 3);
        // Skips the six characters of "Live  " and keeps the eight-digit number; for example,
        // "Live  81234567" gives 81234567.
        String number = rowText(list, 2, R.id.tradingAccount).substring("Live  ".length(), "Live  ".length() + 8);
        list.performItemClick(null, 2, 0);
        until(accounts::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(accounts).getResultCode());
        answer(tab.get(), request, accounts);
        // The result is handed back to the tab, which is paused and resumed before its label is
        // awaited.
        tab.pause().resume();
        until(() -> text(tab.get(), R.id.simulationAccount).equals("Live account " + number));
        // the saved user is still the user, with the new account
        assertEquals(user.getAsJsonObject().get("id"), new Gson().toJsonTree(UserManager.getInstance().getUser()).getAsJsonObject().get("id"));
        assertEquals(0, UserManager.getInstance().getUser().getStatus());
    }

    @Test
    public void opensANewAccountThroughTheAccountOpeningPages() throws Exception {
        showAccounts("13900017777");
        accounts.findViewById(R.id.addNewTradingAccount).performClick();
        Intent opening = requested(accounts);
        assertTrue(opening.getStringExtra(WebViewActivity.COOKIE_EXTRA).contains("SESSION="));
        OpenWebOpenAccountActivity web = follow(accounts, OpenWebOpenAccountActivity.class);
        // The loop below takes the last href on each page and follows it three times; the greedy
        // .* and (?s) let the match span lines.
        assertTrue(browse(web).contains("This is the stand-in page /account/addaccount-sec"));

        // each page's link leads on; the last step opens the account and links to the trade-account page
        for (int step = 0; step < 3; step++) followLink(web, browse(web).replaceFirst("(?s).*href=\"([^\"]*)\".*", "$1"));
        assertTrue(web.isFinishing());
        answer(accounts, opening, web);
        // Back on the list, the new account shows as a third row.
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
        // An address with no domain suffix is rejected with the message awaited next.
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
