package com.fendebex.foreignexchange.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.Permission;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;
import stub.api.Broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomErrorActivityTest {

    private Broker broker;
    /**
     * The full printed trace; checks compare it trimmed, since printStackTrace ends it with a line
     * separator that the screen's text may not keep at the end.
     */
    private String trace;

    @Before
    public void setUp() throws Exception {
        broker = StandIns.start();
        StringWriter writer = new StringWriter();
        new IllegalStateException("quote feed lost").printStackTrace(new PrintWriter(writer));
        trace = writer.toString();
    }

    /** The crash screen as the library starts it: its extras carry the stack trace, the activity log and the config. */
    private CustomErrorActivity crashScreen(CaocConfig config) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomErrorActivity.class)
                .putExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE", trace)
                .putExtra("cat.ereza.customactivityoncrash.EXTRA_ACTIVITY_LOG", "MainActivity created\n")
                .putExtra("cat.ereza.customactivityoncrash.EXTRA_CONFIG", config)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // setup() takes the screen through create, start and resume, so its views are filled in
        // before a test looks at them.
        return Robolectric.buildActivity(CustomErrorActivity.class, intent).setup().get();
    }

    @Test
    public void theScreenShowsTheError() {
        CustomErrorActivity activity = crashScreen(CustomActivityOnCrash.getConfig());
        ImageView image = (ImageView) activity.findViewById(R.id.customactivityoncrash_error_activity_image);
        assertEquals(R.mipmap.ic_launcher, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.customactivityoncrash_error_activity_restart_app),
                ((Button) activity.findViewById(R.id.customactivityoncrash_error_activity_restart_button)).getText().toString());
    }

    @Test
    public void restartStartsTheRestartActivityAndCloseOnlyFinishes() {
        CustomErrorActivity restart = crashScreen(CustomActivityOnCrash.getConfig());
        // The screen already counts as finishing and has started MainActivity by the time the exit
        // is refused.
        clickEndingTheProcess(restart.findViewById(R.id.customactivityoncrash_error_activity_restart_button));
        assertTrue(restart.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(restart).getNextStartedActivity().getComponent().getClassName());

        // Only the restart button is turned off here; the screen then labels the same button Close
        // and starts nothing when it is clicked.
        CaocConfig noRestart = CustomActivityOnCrash.getConfig();
        noRestart.setShowRestartButton(false);
        CustomErrorActivity close = crashScreen(noRestart);
        Button button = (Button) close.findViewById(R.id.customactivityoncrash_error_activity_restart_button);
        assertEquals(close.getString(R.string.customactivityoncrash_error_activity_close_app), button.getText().toString());
        clickEndingTheProcess(button);
        assertTrue(close.isFinishing());
        assertEquals(null, shadowOf(close).getNextStartedActivity());
    }

    @Test
    public void theDetailsDialogCopiesTheErrorText() {
        CustomErrorActivity activity = crashScreen(CustomActivityOnCrash.getConfig());
        activity.findViewById(R.id.customactivityoncrash_error_activity_more_info_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        String details = shadowOf(dialog).getMessage().toString();
        // The dialog text carries both the stack trace and the activity log extra.
        assertTrue(details.contains(trace.trim()) && details.contains("MainActivity created"));

        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling lets the copy's toast post before it is read.
        shadowOf(activity.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(trace.trim()));
        assertEquals(activity.getString(R.string.customactivityoncrash_error_activity_error_details_copied),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCrashLogReachesTheServer() throws Exception {
        crashScreen(CustomActivityOnCrash.getConfig());
        Pages.await(() -> !broker.getOptionLogs().isEmpty());
        String log = broker.getOptionLogs().get(0);
        // Passing the log as the message shows it in full if the check fails.
        assertTrue(log, log.startsWith("null 1.0.48 ") && log.contains(trace.trim()));
    }

    /** Restart and Close end the process (System.exit): the exit is stopped here so the test goes on. */
    private static void clickEndingTheProcess(android.view.View button) {
        // Saved so finally can put it back and later code can exit normally again.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // The status goes into the message so the catch can check which exit code the
                // screen used.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            button.performClick();
            // fail throws AssertionError, which the catch below does not take, so a click that
            // never exits fails the test.
            fail("the process was not ended");
        } catch (SecurityException expected) {
            // Both Restart and Close must exit with status 10.
            assertEquals("exit 10", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
