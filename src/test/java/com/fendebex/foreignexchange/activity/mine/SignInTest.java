/*
 * Covers the screens that lead to a signed-in user: SelectActivity, the password login
 * Login2Activity and the older SMS login LoginActivity. The Broker returned by StandIns.start()
 * supplies the SMS codes. Screens.loginBroadcasts() counts the local login broadcasts, so a test
 * registers that counter before it submits and then waits until it reads one. A finished login
 * shows in three places: the activity is finishing, its result carries finish=true, and
 * UserManager reports the user as logged in.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.StandIns;
import com.fendebex.foreignexchange.domain.User;
import com.fendebex.foreignexchange.domain.trade.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicInteger;

import stub.api.Broker;

import static com.fendebex.foreignexchange.activity.mine.Screens.DEMO_PASSWORD;
import static com.fendebex.foreignexchange.activity.mine.Screens.DEMO_PHONE;
import static com.fendebex.foreignexchange.activity.mine.Screens.await;
import static com.fendebex.foreignexchange.activity.mine.Screens.click;
import static com.fendebex.foreignexchange.activity.mine.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing sign-in or sign-up, password login and the deprecated SMS login. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private Broker broker;

    @Before
    public void setUp() throws Exception {
        broker = StandIns.start();
    }

    @Test
    public void selectOpensLoginOrRegisterAndClosesWhenTheLoginFinishes() {
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(select);
        click(select.findViewById(R.id.btn_register));
        assertEquals(RegisterActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The same screen then offers the password login, which is also started for a result.
        click(select.findViewById(R.id.btn_login));
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(Login2Activity.class.getName(), login.intent.getComponent().getClassName());

        // Feeding back an OK result with finish=true makes SelectActivity finish with RESULT_OK as
        // well.
        shadow.receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("finish", true));
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }

    @Test
    public void passwordLoginNeedsBothFieldsShowsTheServersRefusalAndSignsIn() throws Exception {
        AtomicInteger broadcasts = Screens.loginBroadcasts();
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        View root = login.getWindow().getDecorView();
        View button = root.findViewById(R.id.btn_login);
        type(root, R.id.et_phone, DEMO_PHONE);
        // The phone field groups the eleven digits 3-4-4 as they are typed, so 13800138000 shows
        // as 138 0013 8000.
        assertEquals("138 0013 8000", ((TextView) root.findViewById(R.id.et_phone)).getText().toString());
        // The login button stays disabled until the password field has text too.
        assertFalse(button.isEnabled());

        type(root, R.id.et_pwd, "wrong1");
        assertTrue(button.isEnabled());
        click(button);
        final TextView errorBar = root.findViewById(R.id.errorBar);
        // A wrong password leaves the screen open and shows the server's message in the error bar.
        await(() -> errorBar.getVisibility() == View.VISIBLE);
        assertEquals("Wrong phone number or password", errorBar.getText().toString());
        assertFalse(login.isFinishing());

        type(root, R.id.et_pwd, DEMO_PASSWORD);
        click(button);
        // The second attempt, with the right password, is counted by the broadcast counter
        // registered at the start.
        await(() -> broadcasts.get() == 1);
        assertTrue(login.isFinishing());
        assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("finish", false));
        User user = UserManager.getInstance().getUser();
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals(DEMO_PHONE, UserManager.getInstance().getLastPhone());
        assertEquals("Demo", user.getUserName());
        // The demo user comes back with a name and a positive usable amount.
        assertTrue(user.getUsable() > 0);
    }

    @Test
    public void deprecatedSmsLoginSendsTheCodeCountsDownAndSignsIn() throws Exception {
        AtomicInteger broadcasts = Screens.loginBroadcasts();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        View root = login.getWindow().getDecorView();
        TextView countdown = root.findViewById(R.id.authCodeCountdown);
        String phone = "13900139001";
        type(root, R.id.phoneInput, phone);
        click(countdown);
        // The code first appears on the broker, and then the countdown view is disabled. It reads
        // 60 straight away, not after one second as on the register screen.
        await(() -> broker.getSmsCode(phone) != null);
        await(() -> !countdown.isEnabled());
        assertEquals(login.getString(R.string.resend_after_n_seconds, 60), countdown.getText().toString());

        type(root, R.id.authCodeInput, broker.getSmsCode(phone));
        View submit = root.findViewById(R.id.submit);
        assertTrue(submit.isEnabled());
        // Unticking the agreement disables submit; the second click ticks it again before
        // submitting.
        click(root.findViewById(R.id.agreeProtocol));   // the agreement box starts ticked
        assertFalse(submit.isEnabled());
        click(root.findViewById(R.id.agreeProtocol));
        click(submit);
        await(() -> broadcasts.get() == 1);
        assertTrue(login.isFinishing());
        // The SMS login signs in the number it was given.
        assertEquals(phone, UserManager.getInstance().getUser().getUserPhone());
        assertTrue(UserManager.getInstance().isLoggedIn());
    }
}
