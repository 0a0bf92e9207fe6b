/*
 * Tests MineFragment, the Me tab, in two ways. showTab() adds the fragment to a bare BaseActivity
 * so rows can be tapped and the started intents checked. launchOnTheMeTab() starts the whole app
 * through Host and drives the front screen, for flows that cross several activities. setUp gets
 * the Broker from start(), and statically imported helpers such as started, follow, answer,
 * loginDemo and until wait for screens, results and conditions. The cases cover login before a
 * row's screen, live balances from PositionManager, net worth with an open position, the row
 * targets, promoter sign-up, a login that syncs certification, and logout ending the server
 * session.
 */
package com.fendebex.foreignexchange.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendebex.foreignexchange.Host;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.StandIns;
import com.fendebex.foreignexchange.activity.BaseActivity;
import com.fendebex.foreignexchange.activity.MainActivity;
import com.fendebex.foreignexchange.activity.WebViewActivity;
import com.fendebex.foreignexchange.activity.account.RealNameActivity;
import com.fendebex.foreignexchange.activity.account.WithdrawActivity;
import com.fendebex.foreignexchange.activity.mine.BankMessageActivity;
import com.fendebex.foreignexchange.activity.mine.DiscrepancyGoldActivity;
import com.fendebex.foreignexchange.activity.mine.Login2Activity;
import com.fendebex.foreignexchange.activity.mine.SelectActivity;
import com.fendebex.foreignexchange.activity.mine.SettingActivity;
import com.fendebex.foreignexchange.activity.mine.TradingAccountActivity;
import com.fendebex.foreignexchange.activity.mine.UserInfoActivity;
import com.fendebex.foreignexchange.domain.BankCard;
import com.fendebex.foreignexchange.domain.account.AccountFinanceInfo;
import com.fendebex.foreignexchange.domain.trade.UserManager;
import com.fendebex.foreignexchange.netty.PositionManager;
import com.fendebex.httplib.CookieStore;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Scanner;

import stub.api.Broker;

import static com.fendebex.foreignexchange.MoneyScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * broker serves accounts and API calls; host and mine are set by showTab, and app only by
     * launchOnTheMeTab, so tearDown stops app only when a test used it.
     */
    private Broker broker;
    private BaseActivity host;
    private MineFragment mine;
    private Host app;

    @Before
    public void setUp() throws Exception {
        broker = start();
    }

    @After
    public void tearDown() {
        if (app != null) app.stop();
    }

    /** The app from the launcher, through Host, on its Me tab. */
    private void launchOnTheMeTab() throws Exception {
        app = new Host();
        ((ViewGroup) app.launchMain().findViewById(R.id.bottomTabs)).getChildAt(3).performClick();
        // Lets the app handle the tab click before a test reads the screen.
        app.run(50);
    }

    /** Taps a view that the front screen shows, and lets the app answer. */
    private void tapOnScreen(View view) throws Exception {
        Host.tap(view);
        app.run(50);
    }

    private View onScreen(int id) {
        // Searches the front activity's decor view and fails at once when the id is missing, so
        // callers never get null.
        View view = Host.onScreen(app.front().getWindow().getDecorView(), id);
        assertNotNull(view);
        return view;
    }

    private ActivityController<BaseActivity> showTab() {
        // setup() takes the activity through create, start and resume; the controller is returned
        // so a test can pause and resume it later.
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        host = controller.get();
        mine = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        // Idling lets the fragment's start-up work posted to the main looper run before its views
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private View view(int id) {
        return mine.getView().findViewById(id);
    }

    private String shown(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Taps a row and waits for the screen it opens (after a login, when one is asked for). */
    private Intent tap(int id, Class<? extends android.app.Activity> screen) throws Exception {
        Host.tap(view(id));
        return started(host, screen);
    }

    @Test
    public void loggedOutTheTabOffersLoginAndARowLogsInFirstThenOpensItsScreen() throws Exception {
        showTab();
        assertEquals(View.VISIBLE, view(R.id.login_status).getVisibility());
        assertEquals(View.GONE, view(R.id.userNickName).getVisibility());

        // nobody has logged in on this device: the login choice, then the withdrawal with the cards
        Intent login = tap(R.id.moveOut, SelectActivity.class);
        // Logging in while the choice screen is open and then returning RESULT_OK lets the tab go
        // on to the withdrawal screen it was asked for.
        loginDemo();
        // Results are not delivered between these activities, so the OK result is handed to host
        // under the login intent.
        shadowOf(host).receiveResult(login, android.app.Activity.RESULT_OK, new Intent());
        BankCard card = started(host, WithdrawActivity.class).<BankCard>getParcelableArrayListExtra("data").get(0);
        // The first card in the "data" extra reaches the withdrawal screen with its number masked.
        assertEquals("6222 **** **** 3445", card.getCardNumber());

        // a saved user who logged out gets the password login, then the bank cards
        UserManager.getInstance().logout();
        // With a saved user logged out, the tap asks for a login; requested takes the intent host
        // started for a result, and follow builds the password screen from it.
        Host.tap(view(R.id.my_bank_card));
        login = requested(host);
        Login2Activity password = follow(host, Login2Activity.class);
        type(password, R.id.et_pwd, "123456");
        Host.tap(password.findViewById(R.id.btn_login));
        // Waits until the login screen finishes and the tab shows the greeting.
        until(() -> password.isFinishing() && shown(R.id.userNickName).equals("Hello, Demo"));
        // The login screen's result goes back to host under the login intent; the tab then opens
        // the bank cards screen with SELECT_BANK set to false, not left at its default.
        answer(host, login, password);
        assertFalse(started(host, BankMessageActivity.class).getBooleanExtra("SELECT_BANK", true));
    }

    @Test
    public void loggedInTheTabShowsTheUserTheAccountAndLiveBalances() throws Exception {
        loginDemo();
        ActivityController<BaseActivity> controller = showTab();
        // Balance and account number arrive from the server asynchronously; the account reads
        // "Live account" followed by 8 and seven more digits.
        until(() -> shown(R.id.balance).equals("$10000.00") && shown(R.id.simulationAccount).matches("Live account 8\\d{7}"));
        assertEquals("Hello, Demo", shown(R.id.userNickName));
        assertEquals(View.GONE, view(R.id.login_status).getVisibility());

        // back from another screen, the balances still follow PositionManager
        controller.pause().resume();
        // Lets the resume's work finish before PositionManager is updated below.
        settle();
        // usable 10250.5 and totalProfit 12 must reach the resumed tab as $10250.50 and $12.00,
        // two decimals each.
        PositionManager.getInstance().setAccountFinanceInfo(
                new Gson().fromJson("{\"usable\":10250.5,\"totalProfit\":12}", AccountFinanceInfo.class));
        until(() -> shown(R.id.balance).equals("$10250.50"));
        assertEquals("$12.00", shown(R.id.earnings));
    }

    @Test
    public void theNetWorthCountsTheOpenPositionsProfitAndLoss() throws Exception {
        String phone = "13700137027";
        // A new account with 10000 is logged in, and one order is submitted to the broker
        // directly, not through the screens.
        broker.addUser(phone, "123456", 10000);
        login(phone, "123456");
        broker.call(phone, "/order/forexOrder/submitOrder.do", "buyType", "0", "varietyId", "1",
                "direction", "1", "handsNum", "1", "orderPrice", "0");
        synchronized (StandIns.market()) {   // the prices hold still
            // Holding the market's monitor keeps prices from moving while the server's userEquit
            // is read and the tab loads, so the screen and the server use the same prices.
            double worth = broker.call(phone, "/user/userAccount/currentUserAccount.do")
                    .getAsJsonObject().get("userEquit").getAsDouble();
            showTab();
            until(() -> shown(R.id.balance).equals("$10000.00"));
            // Net worth is userEquit with two decimals in US format; for example 9987.4 shows as
            // $9987.40.
            assertEquals(String.format(Locale.US, "$%.2f", worth), shown(R.id.realWorth));
        }
    }

    @Test
    public void loggedInTheRowsOpenTheirScreens() throws Exception {
        loginDemo();
        showTab();
        // The user is signed in, so each tap opens its screen directly with no login step.
        tap(R.id.btn_change, TradingAccountActivity.class);
        tap(R.id.account_detail, DiscrepancyGoldActivity.class);
        tap(R.id.moveOut, WithdrawActivity.class);
        // a verified real name is shown masked
        Host.tap(view(R.id.real_name_certification));
        // follow builds the started RealNameActivity so its fields can be read.
        RealNameActivity realName = follow(host, RealNameActivity.class);
        // The name keeps its first letter and the rest is stars, while the ID number on the next
        // line is shown in full.
        assertEquals("D********", text(realName, R.id.name));
        assertEquals("11010119900307123X", text(realName, R.id.idCardNumber));
    }

    @Test
    public void becomingAPromoterOpensThePromotionPage() throws Exception {
        loginDemo();
        showTab();
        Host.tap(view(R.id.generalize));
        // The confirmation dialog must be up, and the user must have no promoter code yet.
        dialogText(host, UpdateDialogFragment.class, R.id.title);
        assertNull(broker.getPromoterCode(DEMO_PHONE));
        // Confirming registers the user as a promoter on the server and then opens the promotion
        // page.
        dialog(host, UpdateDialogFragment.class).getView().findViewById(R.id.confirm).performClick();
        started(host, WebViewActivity.class);
        assertNotNull(broker.getPromoterCode(DEMO_PHONE));

        // a promoter goes straight to the page
        tap(R.id.generalize, WebViewActivity.class);
    }

    @Test
    public void signingInFromTheTabRunsItsCertificationSyncAfterTheLoginScreenHasClosed() throws Exception {
        broker.addUser("13700137001", "abc123");
        // The certification is stored on the server before the login; the login and logout that
        // follow leave a saved user on the device.
        broker.call("13700137001", "/user/user/updateUserCertification.do",
                "certCode", "C-1", "certType", "1", "email", "li@example.cn", "realName", "Li Lei");
        login("13700137001", "abc123");
        UserManager.getInstance().logout();
        launchOnTheMeTab();

        // For the saved user, tapping the login status opens the password login.
        tapOnScreen(onScreen(R.id.login_status));
        assertTrue(app.front() instanceof Login2Activity);
        type(app.front(), R.id.et_pwd, "abc123");
        tapOnScreen(onScreen(R.id.btn_login));
        // Passes only once MainActivity is back in front and UserManager holds the real name from
        // the server, within runUntil's limit of 10000.
        assertTrue(app.runUntil(() -> app.front() instanceof MainActivity
                && "Li Lei".equals(UserManager.getInstance().getUser().getRealName()), 10000));
    }

    @Test
    public void signingOutFromUserInfoShowsTheVisitorAndEndsTheSession() throws Exception {
        loginDemo();
        // The session cookie header is kept so the server can be asked afterwards whether it still
        // accepts it.
        String session = CookieStore.getInstance().getCookieHeader();
        launchOnTheMeTab();

        tapOnScreen(((ViewGroup) onScreen(R.id.titleBar)).getChildAt(1));   // "Settings"
        assertTrue(app.front() instanceof SettingActivity);
        tapOnScreen(onScreen(R.id.userInfo));
        assertTrue(app.front() instanceof UserInfoActivity);
        tapOnScreen(onScreen(R.id.user_info_logout));
        // Logging out returns to SettingActivity and clears the local login.
        assertTrue(app.runUntil(() -> app.front() instanceof SettingActivity, 5000));
        assertFalse(UserManager.getInstance().isLoggedIn());

        app.front().onBackPressed();
        assertTrue(app.runUntil(() -> app.front() instanceof MainActivity, 5000));
        app.run(50);
        assertEquals(app.front().getString(R.string.login_or_register), ((TextView) onScreen(R.id.login_status)).getText().toString());
        assertEquals("$0.00", ((TextView) onScreen(R.id.balance)).getText().toString());   // not the account's $10000.00
        // A raw request with the old cookie must get code 401, so the server ended the session as
        // well as the app.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("forex.baseUrl") + "/user/user/findUserInfo.do").openConnection();
        connection.setRequestProperty("Cookie", session);
        try (Scanner reply = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole reply body as one token.
            assertTrue(reply.useDelimiter("\\A").next().contains("\"code\":401"));
        }
    }
}
