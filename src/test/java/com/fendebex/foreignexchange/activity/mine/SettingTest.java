/*
 * Exercises SettingActivity after StandIns.start(). The night-switch test clicks the switch and
 * expects the controller to hand back a new, recreated activity. That activity must have a
 * different window background colour, the switch checked, app-wide night mode set and the
 * preference saved; pressing back then reports RESULT_OK. The user-info row goes through
 * SelectActivity while signed out, and opens UserInfoActivity directly once Screens.signIn() has
 * run. The service row starts a dial intent.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatDelegate;
import android.widget.CheckBox;

import com.fendebex.foreignexchange.PreferenceStore;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static com.fendebex.foreignexchange.activity.mine.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: the day/night switch, the user-info row behind the login gate, customer service. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Before
    public void setUp() throws Exception {
        StandIns.start();
    }

    @Test
    public void theNightSwitchRecreatesTheScreenDarkAndReportsTheChangeOnBack() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity before = controller.get();
        // This cast needs the window background to be a plain ColorDrawable; its colour is
        // compared before and after the switch.
        int day = ((ColorDrawable) before.getWindow().getDecorView().getBackground()).getColor();
        click(before.findViewById(R.id.dayNightSwitch));
        // After the switch, the controller returns the recreated instance, not the one that was
        // clicked.
        SettingActivity after = controller.get();
        assertNotSame(before, after);
        assertNotEquals(day, ((ColorDrawable) after.getWindow().getDecorView().getBackground()).getColor());
        assertTrue(((CheckBox) after.findViewById(R.id.dayNightSwitch)).isChecked());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(PreferenceStore.getInstance().isNightMode());

        // Pressing back after a mode change sets RESULT_OK for the screen that opened this one.
        after.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(after).getResultCode());
    }

    @Test
    public void userInfoOpensAfterTheLoginGate() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(setting);
        click(setting.findViewById(R.id.userInfo));
        ShadowActivity.IntentForResult gate = shadow.getNextStartedActivityForResult();
        assertEquals(SelectActivity.class.getName(), gate.intent.getComponent().getClassName());
        // The login gate is started for a result with request code 6443.
        assertEquals(6443, gate.requestCode);
        // An OK result from the gate makes the screen go on to UserInfoActivity.
        shadow.receiveResult(gate.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult info = shadow.getNextStartedActivityForResult();
        assertEquals(UserInfoActivity.class.getName(), info.intent.getComponent().getClassName());

        // Once the user is signed in, the same row skips the gate.
        Screens.signIn(Screens.DEMO_PHONE, Screens.DEMO_PASSWORD);
        click(setting.findViewById(R.id.userInfo));
        assertEquals(UserInfoActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void customerServiceOpensTheDialer() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting.findViewById(R.id.callService));
        Intent dial = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // trim() allows spaces around the number in the tel data.
        assertEquals("4001234567", dial.getData().getSchemeSpecificPart().trim());
    }
}
