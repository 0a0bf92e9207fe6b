/*
 * Runs one withdrawal end to end against a stub broker. A user with one card and a booked balance
 * of 500 opens the withdraw screen, picks the card from the card list, tries amounts outside and
 * inside the limits, and submits 200. The broker's balance dropping to 300 and the screen
 * finishing after the success toast confirm the withdrawal.
 */
package com.fendebex.foreignexchange.activity.account;

import android.content.Intent;
import android.widget.ListView;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.mine.BankMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.api.Broker;

import static com.fendebex.foreignexchange.MoneyScreens.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    @Test
    public void withdrawsWithinTheLimitsToTheChosenCard() throws Exception {
        Broker broker = start();
        loginNew(broker, "13900008888", "Zhao Qiang", "6222000088881111");
        broker.book("13900008888", 500);
        WithdrawActivity withdraw = open(WithdrawActivity.class);
        // The test waits until the rate, the available balance and the card label are all shown
        // before touching the screen.
        until(() -> text(withdraw, R.id.exchangeRate).equals("Exchange rate: 6.8")
                && text(withdraw, R.id.availableValue).equals("Available: $500.00")
                && text(withdraw, R.id.bankInfo).equals("Industrial and Commercial Bank of China(尾号1111)"));

        // the card list offers the card to pick (the list in select mode)
        withdraw.findViewById(R.id.selectBankCard).performClick();
        Intent picking = requested(withdraw);
        BankMessageActivity cards = follow(withdraw, BankMessageActivity.class);
        ((ListView) cards.findViewById(R.id.lv_bank)).performItemClick(null, 0, 0);
        assertTrue(cards.isFinishing());
        // Hands the card list's result back to the withdraw screen as the answer to the picking
        // intent.
        answer(withdraw, picking, cards);
        assertEquals("Industrial and Commercial Bank of China(尾号1111)", text(withdraw, R.id.bankInfo));

        // Both 49.99 and 500.01 leave next disabled, the second being above the 500 available; 200
        // enables it.
        type(withdraw, R.id.amount_input, "49.99");
        assertFalse(withdraw.findViewById(R.id.btn_next).isEnabled());
        type(withdraw, R.id.amount_input, "500.01");
        assertFalse(withdraw.findViewById(R.id.btn_next).isEnabled());
        type(withdraw, R.id.amount_input, "200");
        // 200 × 6.8 = 1360, shown with a thousands separator and two decimals.
        assertEquals("About ¥1,360.00", text(withdraw, R.id.equal_value));
        assertTrue(withdraw.findViewById(R.id.btn_next).isEnabled());

        settle();
        withdraw.findViewById(R.id.btn_next).performClick();
        until(() -> "出金申请成功".equals(toastTitle()));
        // The 500 booked minus the 200 withdrawn.
        assertEquals(300, broker.getBalance("13900008888"), 0);
        waitOutToast();
        assertTrue(withdraw.isFinishing());
    }
}
