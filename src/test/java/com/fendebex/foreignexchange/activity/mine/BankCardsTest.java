/*
 * Checks the bank-card list and the screens it leads to, each test against a fresh stub broker.
 * The tests cover listing a card, the add row's real-name check, adding a card chosen from the
 * bank picker, and deleting a card from its detail screen. The list screen and its ListView are
 * kept in fields set by showCards, so each test must call it before touching them.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.fragment.UpdateDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import stub.api.Broker;

import static com.fendebex.foreignexchange.MoneyScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BankCardsTest {

    private Broker broker;
    private BankMessageActivity list;
    private ListView cards;

    @Before
    public void setUp() throws Exception {
        broker = start();
    }

    /** The card list, loaded: the cards and the add row. */
    private void showCards(int cardCount) throws Exception {
        // SELECT_BANK false opens the list in its normal mode, unlike the card picking the
        // withdraw screen asks for.
        list = Robolectric.buildActivity(BankMessageActivity.class, new Intent().putExtra("SELECT_BANK", false)).setup().get();
        cards = (ListView) list.findViewById(R.id.lv_bank);
        // The add row counts as one more row, so a user with no cards still shows exactly one row.
        until(() -> count(cards) == cardCount + 1);
    }

    @Test
    public void listsTheCards() throws Exception {
        loginDemo();
        showCards(1);
        // The demo user's card number is masked down to its first four and last four digits.
        assertEquals("6222 **** **** 3445", rowText(cards, 0, R.id.bank_num));
        assertEquals("Industrial and Commercial Bank of China", rowText(cards, 0, R.id.bank_name));
    }

    @Test
    public void addingACardNeedsTheRealNameFirst() throws Exception {
        loginNew(broker, "13900001111", null, null);
        showCards(0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty).getVisibility());
        // With no cards, position 0 is the add row, and its own view is clicked rather than making
        // a list item click.
        cards.getAdapter().getView(0, null, cards).performClick();
        assertEquals("请先实名认证", dialogText(list, UpdateDialogFragment.class, R.id.title));
        // No screen was started; only the dialog appeared.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void addsACardPickedFromTheBankListAfterCheckingItsNumberAndPhone() throws Exception {
        loginNew(broker, "13900002222", "Li Lei", null);
        showCards(0);
        cards.getAdapter().getView(0, null, cards).performClick();
        AddBankActivity add = follow(list, AddBankActivity.class);
        // The name comes from the real name given to loginNew and is filled in once loading is
        // done.
        until(() -> text(add, R.id.et_name).equals("Li Lei"));

        add.findViewById(R.id.tv_bank).performClick();
        // Chooses the second entry of the bank picker.
        pick(1);
        assertEquals("China Construction Bank", text(add, R.id.tv_bank));
        type(add, R.id.et_phone, "13800138000");
        // A 14-digit number gets the format error dialog instead of being bound.
        type(add, R.id.et_bankCard, "62170012345678");   // 14 digits
        add.findViewById(R.id.btn_ok).performClick();
        assertEquals("输入的银行卡号或者手机号格式有误", dialogText(add, UpdateDialogFragment.class, R.id.tv_desc));

        // Spaces are allowed when typing; the broker records the 16 digits without them.
        type(add, R.id.et_bankCard, "6217 0012 3456 7890");
        add.findViewById(R.id.btn_ok).performClick();
        until(() -> broker.getCardNumbers("13900002222").equals(Collections.singletonList("6217001234567890")));
        until(() -> "绑定成功".equals(toastTitle()));
        waitOutToast();
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void showsACardAndDeletesIt() throws Exception {
        loginNew(broker, "13900003333", "Han Mei", "6222000011112222");
        showCards(1);
        // The only card is at position 0, ahead of the add row.
        cards.performItemClick(null, 0, 0);
        BankDetailActivity detail = follow(list, BankDetailActivity.class);
        assertEquals("6222 **** **** 2222", text(detail, R.id.bank_num));

        detail.findViewById(R.id.btn_ok).performClick();
        // One click on ok is enough for the broker's card list to become empty and for the delete
        // toast to show.
        until(() -> broker.getCardNumbers("13900003333").isEmpty() && "删除成功".equals(toastTitle()));
        waitOutToast();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }
}
