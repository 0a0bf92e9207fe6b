/*
 * Covers both steps of password recovery against a stub broker started for each test. The first
 * test drives the code screen with the SMS code the broker issued and checks that it hands the
 * phone to the second step. The second test runs the first step through ForexApi calls directly,
 * so the broker is in the state the second screen expects. It then checks the password rule, the
 * success dialog and a login with the new password. The third test reads the queued request's URL
 * without letting the request complete.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fendebex.foreignexchange.Host;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.StandIns;
import com.fendebex.foreignexchange.domain.User;
import com.fendebex.foreignexchange.request.ApiCallback;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.httplib.ApiRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stub.api.Broker;

import static com.fendebex.foreignexchange.activity.mine.Screens.await;
import static com.fendebex.foreignexchange.activity.mine.Screens.click;
import static com.fendebex.foreignexchange.activity.mine.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password recovery: the SMS code check, then the new password under its rule. */
@RunWith(RobolectricTestRunner.class)
public class FindPwdTest {

    private Broker broker;

    @Before
    public void setUp() throws Exception {
        broker = StandIns.start();
    }

    @Test
    public void theCodeCheckOpensTheSecondStepWithThePhone() throws Exception {
        final String phone = "13600136001";
        broker.addUser(phone, "old123");
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        View root = find.getWindow().getDecorView();
        type(root, R.id.et_Phone, phone);
        click(root.findViewById(R.id.btn_Code));
        // The broker keeps the code it sent, so the test reads it there instead of receiving an
        // SMS.
        await(() -> broker.getSmsCode(phone) != null);
        type(root, R.id.et_Code, broker.getSmsCode(phone));
        click(root.findViewById(R.id.btn_ok));
        await(find::isFinishing);
        Intent next = shadowOf(find).getNextStartedActivity();
        // The first screen finishes and starts the second one, passing the phone in the phone
        // extra.
        assertEquals(FindPwd2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, next.getStringExtra("phone"));
    }

    @Test
    public void theNewPasswordMustMixLettersAndDigitsAndThenSignsIn() throws Exception {
        final String phone = "13600136002";
        broker.addUser(phone, "old123");
        // the first step, as the server sees it
        ForexApi.sendMsgCode(phone).request();
        await(() -> broker.getSmsCode(phone) != null);
        // Responses are collected into lists so the lambdas passed to await can see them once they
        // arrive.
        final List<ApiResponse<String>> checked = new ArrayList<>();
        ForexApi.checkRetrieveMsgCode(phone, broker.getSmsCode(phone)).setListener(new ApiCallback<ApiResponse<String>>() {
            @Override
            public void onResponse(ApiResponse<String> response) {
                checked.add(response);
            }
        }).request();
        await(() -> !checked.isEmpty());

        FindPwd2Activity reset = Robolectric.buildActivity(FindPwd2Activity.class,
                new Intent().putExtra("phone", phone)).setup().get();
        View root = reset.getWindow().getDecorView();
        View ok = root.findViewById(R.id.btn_ok);
        // Six digits and no letter, so ok stays disabled; the click still leads to the error bar
        // text asserted below.
        type(root, R.id.newpwd, "123456");
        assertFalse(ok.isEnabled());
        click(ok);
        assertEquals("新密码格式有误！", ((TextView) root.findViewById(R.id.errorBar)).getText().toString());

        // new123 mixes letters and digits, so ok is enabled.
        type(root, R.id.newpwd, "new123");
        assertTrue(ok.isEnabled());
        click(ok);
        // The dialog shows only after the reset request is answered, so the test waits for it.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Password changed", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // Dismissing the dialog through its single button finishes the reset screen.
        click(dialog.findViewById(R.id.singleButton));
        assertTrue(reset.isFinishing());

        final List<ApiResponse<User>> login = new ArrayList<>();
        // A login with the new password shows the broker stored it.
        ForexApi.login(phone, "new123").setListener(new ApiCallback<ApiResponse<User>>() {
            @Override
            public void onResponse(ApiResponse<User> response) {
                login.add(response);
            }
        }).request();
        await(() -> !login.isEmpty());
        assertTrue(login.get(0).isSuccess());
    }

    @Test
    public void theNewPasswordIsSentInTheBodyNotInTheUrl() throws Exception {
        // No user is added; only the outgoing request is inspected, not its outcome.
        FindPwd2Activity reset = Robolectric.buildActivity(FindPwd2Activity.class,
                new Intent().putExtra("phone", "13600136003")).setup().get();
        View root = reset.getWindow().getDecorView();
        type(root, R.id.newpwd, "new123");
        Host.tap(root.findViewById(R.id.btn_ok));
        // the request stays in Volley's queue until its reply is delivered on the main looper
        final List<String> urls = new ArrayList<>();
        // The predicate sees each queued request, and returning false leaves them all queued, so
        // it serves only to read their URLs.
        ApiRequest.cancelRequests(request -> {
            urls.add(request.getUrl());
            return false;   // cancels none
        });
        // Exactly one request is queued, and its URL, which also serves as the failure message,
        // must not contain the password.
        assertEquals(1, urls.size());
        assertFalse(urls.get(0), urls.get(0).contains("new123"));
    }
}
