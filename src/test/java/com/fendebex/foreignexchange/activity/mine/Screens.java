package com.fendebex.foreignexchange.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.fendebex.foreignexchange.Host;
import com.fendebex.foreignexchange.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test support for the sign-in and profile screens: waiting for replies, typing, clicking. */
final class Screens {

    static final String DEMO_PHONE = "13800138000";
    static final String DEMO_PASSWORD = "123456";

    private Screens() {
    }

    /** Delivers the stand-ins' replies (posted to the main looper) until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertTrue("not in time", condition.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click as the user makes it, on a view shown on screen; ButterKnife's debouncer re-arms on the looper. */
    static void click(View view) {
        Host.tap(view);
        idle();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Counts the local ACTION_LOGIN_SUCCEED broadcasts from now on. */
    static AtomicInteger loginBroadcasts() {
        final AtomicInteger count = new AtomicInteger();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                count.incrementAndGet();
            }
        }, new IntentFilter("ACTION_LOGIN_SUCCEED"));
        return count;
    }

    /** Signs a user in through the password login screen. */
    static void signIn(String phone, String password) throws InterruptedException {
        final Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        View root = login.getWindow().getDecorView();
        type(root, R.id.et_phone, phone);
        type(root, R.id.et_pwd, password);
        click(root.findViewById(R.id.btn_login));
        await(login::isFinishing);
    }
}
