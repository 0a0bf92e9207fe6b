/*
 * Drives RegisterActivity through sign-up. setUp() calls StandIns.start() and keeps the returned
 * Broker, which is used to read the SMS codes it issued, and then builds the screen. The tests
 * type into fields and tap views through Screens, then run the main looper or wait on a condition
 * so that replies and the countdown move on. One test shows that a malformed number gets no code.
 * The other sends a code, runs the countdown out, checks the submit rules and ends signed in.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.StandIns;
import com.fendebex.foreignexchange.domain.trade.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import stub.api.Broker;

import static com.fendebex.foreignexchange.activity.mine.Screens.await;
import static com.fendebex.foreignexchange.activity.mine.Screens.click;
import static com.fendebex.foreignexchange.activity.mine.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up with an SMS code, the countdown, the field checks and the agreement box, then the automatic login. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private Broker broker;
    private RegisterActivity register;
    private View root;

    @Before
    public void setUp() throws Exception {
        broker = StandIns.start();
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        root = register.getWindow().getDecorView();
    }

    /** The error line of a field's MTextInputLayout (its third row). */
    private TextView error(int layoutId) {
        // Takes child index 2 of the layout as the error line, so a change in the layout's child
        // order breaks this cast.
        return (TextView) ((ViewGroup) root.findViewById(layoutId)).getChildAt(2);
    }

    @Test
    public void aMalformedPhoneGetsNoCode() {
        // Ten digits, one short of the eleven-digit numbers used elsewhere, so the phone check
        // fails.
        type(root, R.id.register_number_input, "1380013800");
        click(root.findViewById(R.id.rightButton));
        TextView error = error(R.id.register_phone_number_inputLayout);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(register.getString(R.string.input_phone_error), error.getText().toString());
        // No code was issued for the rejected number, and the send button stays usable.
        assertNull(broker.getSmsCode("1380013800"));
        assertTrue(root.findViewById(R.id.rightButton).isEnabled());
    }

    @Test
    public void registersWithTheSmsCodeAndSignsIn() throws Exception {
        AtomicInteger broadcasts = Screens.loginBroadcasts();
        final String phone = "13700137001";
        final Button sendCode = root.findViewById(R.id.rightButton);
        type(root, R.id.register_number_input, phone);
        click(sendCode);
        await(() -> root.findViewById(R.id.register_verify_input).hasFocus());   // the reply moves the cursor on
        assertFalse(sendCode.isEnabled());
        // One second into the countdown the label reads 59. After 59 seconds more, 60 in all, the
        // button is enabled again with its first label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(register.getString(R.string.resend_after_n_seconds, 59), sendCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(sendCode.isEnabled());
        assertEquals(register.getString(R.string.get_login_code), sendCode.getText().toString());

        View submit = root.findViewById(R.id.btn_login);
        type(root, R.id.register_verify_input, broker.getSmsCode(phone));
        type(root, R.id.register_password_input, "abc123");
        type(root, R.id.register_verify_password_input, "abc124");
        // This click ticks the agreement box, and the next two clicks clear it and tick it again.
        // Submit is enabled only when the passwords match and the box is ticked.
        click(root.findViewById(R.id.checkbox));
        assertFalse(submit.isEnabled());            // the passwords differ
        type(root, R.id.register_verify_password_input, "abc123");
        assertTrue(submit.isEnabled());
        click(root.findViewById(R.id.checkbox));
        assertFalse(submit.isEnabled());            // the agreement box is required
        click(root.findViewById(R.id.checkbox));

        click(submit);
        // Exactly one login broadcast marks the automatic sign-in after registration.
        await(() -> broadcasts.get() == 1);
        assertTrue(register.isFinishing());
        Intent result = shadowOf(register).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // SelectActivity reads the finish extra to close itself, as SignInTest shows.
        assertTrue(result.getBooleanExtra("finish", false));
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals(phone, UserManager.getInstance().getUser().getUserPhone());
        assertEquals(phone, UserManager.getInstance().getLastPhone());
    }
}
