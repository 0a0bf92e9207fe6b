/*
 * Drives the deposit screens under Robolectric against a stub broker started afresh for each test.
 * A new user is logged in, the deposit screen is opened, and the test waits for its pay types and
 * rate before the flow goes on through a web page or the card-choosing screen. Each screen that
 * starts another is followed through its requested intent. Results are then handed back with
 * answer, innermost screen first, so each caller gets its child's result before the test checks
 * that all of them are finishing. The broker's balance confirms what the screens sent.
 */
package com.fendebex.foreignexchange.activity.account;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.WebViewActivity;
import com.fendebex.foreignexchange.fragment.UpdateDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.api.Broker;

import static com.fendebex.foreignexchange.MoneyScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DepositTest {

    /**
     * Bank name that the card screens show for the card number 6222000077771111 used below, both
     * in the card label and in the web page text.
     */
    private static final String ICBC = "Industrial and Commercial Bank of China";
    private Broker broker;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own broker from start and uses its own phone number.
        broker = start();
    }

    /** The deposit screen of a new user, with its pay types and rate loaded, and the amount typed. */
    private DepositActivity deposit(String phone, String cardNumber, String amount) throws Exception {
        loginNew(broker, phone, "Wang Fang", cardNumber);
        DepositActivity deposit = open(DepositActivity.class);
        RadioGroup types = (RadioGroup) deposit.findViewById(R.id.radioGroup);
        // The amount is typed only after both pay types and the 6.9 rate are on screen, so the
        // estimate the tests read is made with that rate.
        until(() -> types.getChildCount() == 2 && text(deposit, R.id.exchangeRate).equals("Exchange rate: 6.9"));
        type(deposit, R.id.amount_input, amount);
        return deposit;
    }

    private static DepositActivity payByCard(DepositActivity deposit) {
        ((RadioGroup) deposit.findViewById(R.id.radioGroup)).check(R.id.pay_type_2);
        deposit.findViewById(R.id.btn_next).performClick();
        return deposit;
    }

    @Test
    public void showsThePayTypesTheRateAndTheRmbValueAboveTheMinimum() throws Exception {
        // With 9.99 the next button stays disabled, and 100 enables it; the estimate is then 100 ×
        // 6.9 = 690.00 RMB, shown with two decimals.
        DepositActivity deposit = deposit("13900004444", null, "9.99");
        RadioGroup types = (RadioGroup) deposit.findViewById(R.id.radioGroup);
        assertEquals("Alipay", ((RadioButton) types.getChildAt(0)).getText().toString());
        assertEquals("Bank card", ((RadioButton) types.getChildAt(1)).getText().toString());
        assertEquals(R.id.pay_type_1, types.getCheckedRadioButtonId());
        assertFalse(deposit.findViewById(R.id.btn_next).isEnabled());
        type(deposit, R.id.amount_input, "100");
        assertTrue(deposit.findViewById(R.id.btn_next).isEnabled());
        assertEquals("About ¥690.00", text(deposit, R.id.equal_value));
    }

    @Test
    public void paysByAlipayAndCloses() throws Exception {
        DepositActivity deposit = deposit("13900005555", null, "100");
        deposit.findViewById(R.id.btn_next).performClick();
        // The intent is kept so the web screen's result can later be delivered to the deposit
        // screen as the answer to this request.
        Intent page = requested(deposit);
        WebViewActivity web = follow(deposit, WebViewActivity.class);
        assertTrue(browse(web).contains("Deposit of $100.00 (690.00 RMB) received by Alipay"));
        // Once the web screen reaches this path its result is passed back, and both screens are
        // then expected to be finishing with a balance of 100.
        followLink(web, "/user/finance/page.do");
        answer(deposit, page, web);
        assertTrue(web.isFinishing() && deposit.isFinishing());
        assertEquals(100, broker.getBalance("13900005555"), 0);
    }

    @Test
    public void withoutACardTheBankTypeAsksToBindOne() throws Exception {
        DepositActivity deposit = payByCard(deposit("13900006666", null, "100"));
        // With no card number given to loginNew, the card pay type shows the bind-a-card dialog
        // instead of starting the next screen.
        assertEquals("您未绑定银行卡，请您先绑定银行卡。", dialogText(deposit, UpdateDialogFragment.class, R.id.tv_desc));
    }

    @Test
    public void paysByABankCardChosenOnTheNextScreen() throws Exception {
        DepositActivity deposit = payByCard(deposit("13900007777", "6222000077771111", "100"));
        Intent selecting = requested(deposit);
        DepositAccountSelectActivity select = follow(deposit, DepositAccountSelectActivity.class);
        // The amount arrives formatted with two decimals, and the card label ends with the last
        // four digits, 1111.
        assertEquals("100.00", text(select, R.id.amount_input));
        assertEquals(ICBC + "(尾号1111)", text(select, R.id.bankInfo));
        select.findViewById(R.id.btn_next).performClick();
        Intent paying = requested(select);
        WebViewActivity web = follow(select, WebViewActivity.class);
        assertTrue(browse(web).contains("received from " + ICBC + " 6222 **** **** 1111"));
        followLink(web, "/user/finance/page.do");
        // Results go back innermost first: the web page's result to the card screen, then the card
        // screen's result to the deposit screen.
        answer(select, paying, web);
        answer(deposit, selecting, select);
        assertTrue(select.isFinishing() && deposit.isFinishing());
    }

    @Test
    public void withoutACardTheNextStepWaitsForOne() throws Exception {
        loginNew(broker, "13900008888", "Wang Fang", null);
        // Built directly, with the amount in the data extra and no deposit screen in front, so the
        // card list's loading state can be probed.
        DepositAccountSelectActivity select = Robolectric.buildActivity(DepositAccountSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DepositAccountSelectActivity.class).putExtra("data", "100")).setup().get();
        select.findViewById(R.id.btn_next).performClick();   // the card list is still on its way
        settle();
        select.findViewById(R.id.btn_next).performClick();   // and has no card
        // Neither click started a screen and no card label was filled in, because the user has no
        // card.
        assertNull(shadowOf(select).peekNextStartedActivity());
        assertEquals("", text(select, R.id.bankInfo));
    }

    @Test
    public void theDepositCertificateScreenOpens() {
        assertTrue(open(CertificateDepositActivity.class).findViewById(R.id.transaction_order).isShown());
    }
}
