/*
 * Checks the app's dialog helpers against a bare Activity on SDK 35 with a plain Application. It
 * covers ConfirmDialog's one- and two-button layouts, ToastDialog's timed dismissal with its
 * optional icon and description, and the activity LoadingDialogManager picks as host. Listeners
 * record the Dialog they receive in calls, so each test can count the callbacks and check that
 * they got the dialog that was shown. After clicks or timed steps the main looper is idled so
 * posted work runs before the asserts.
 */
package com.fendebex.foreignexchange.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.View;

import com.fendebex.foreignexchange.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class DialogsTest {

    private Activity activity;
    /**
     * JUnit makes a new instance for each test method, so every test starts with an empty list.
     */
    private final List<Dialog> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void confirmDialogShowsMessageAndSingleButtonDismissesWithCallback() {
        // A message-only dialog uses the single-button layout: the title and the two-button row
        // stay hidden.
        ConfirmDialog confirm = ConfirmDialog.createWithMessage(activity, "Close the order?")
                .setDismissListener(d -> calls.add(d));
        confirm.show();

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("Close the order?", confirm.messageView.getText().toString());
        assertEquals(View.GONE, confirm.titleView.getVisibility());
        assertEquals(View.GONE, confirm.buttonLayout.getVisibility());
        assertEquals(activity.getString(R.string.ok), confirm.singleButton.getText().toString());
        // its word shows on the button's white
        assertNotEquals(Color.WHITE, confirm.singleButton.getCurrentTextColor());

        confirm.singleButton.performClick();
        // Idling lets any work posted by the click or the dismissal run before calls is checked.
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(shown.isShowing());
        assertEquals(1, calls.size());
        assertSame(shown, calls.get(0));
    }

    @Test
    public void confirmDialogTwoButtonsRouteClicksAndShowRefreshesMessage() {
        // Setting both buttons switches to the two-button row; a null negative listener is
        // allowed.
        ConfirmDialog confirm = ConfirmDialog.createWithMessageRes(activity, R.string.confirm_to_cancel_the_order)
                .setPositiveButton(R.string.ok, d -> calls.add(d))
                .setNegativeButton(R.string.cancel, null);
        confirm.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, confirm.buttonLayout.getVisibility());
        assertEquals(View.GONE, confirm.singleButton.getVisibility());
        assertEquals(activity.getString(R.string.confirm_to_cancel_the_order), confirm.messageView.getText().toString());

        // the positive listener gets the dialog and decides itself whether to close it
        confirm.positiveButton.performClick();
        assertEquals(1, calls.size());
        assertTrue(shown.isShowing());

        // a second show() reuses the built view and only swaps the message
        confirm.setMessage("again").show();
        // Showing again reuses the same Dialog rather than making a new one.
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertEquals("again", confirm.messageView.getText().toString());

        // without a negative listener the negative button closes the dialog
        confirm.negativeButton.performClick();
        assertFalse(shown.isShowing());
    }

    @Test
    public void toastDialogShowsAndDismissesItselfAfterTwoSeconds() {
        ToastDialog toast = ToastDialog.createWithTitle(activity, "Done", "Order placed")
                .setOnDismissListener(d -> calls.add(d));
        // false keeps the icon visible; the next test passes true to hide it.
        toast.showAutoDismiss(false);

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("Done", toast.titleView.getText().toString());
        assertEquals(View.VISIBLE, toast.descriptionView.getVisibility());
        assertEquals(View.VISIBLE, toast.iconView.getVisibility());

        // At 1900 ms the dialog is still up; 200 ms more passes the two-second mark, the
        // auto-dismiss runs and the listener fires once.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(shown.isShowing());
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(shown.isShowing());
        assertEquals(1, calls.size());
        assertSame(shown, calls.get(0));
    }

    @Test
    public void toastDialogHidesIconOnRequestAndEmptyDescription() {
        // An empty description hides the description view.
        ToastDialog toast = ToastDialog.createWithTitleRes(activity, R.string.trade_success, "");
        toast.showAutoDismiss(true);
        assertEquals(activity.getString(R.string.trade_success), toast.titleView.getText().toString());
        assertEquals(View.GONE, toast.iconView.getVisibility());
        assertEquals(View.GONE, toast.descriptionView.getVisibility());
    }

    @Test
    public void loadingDialogShowsOnTheActivityThatAsksAfterTheFirstIsGone() {
        // One manager built with null serves two activities in turn.
        LoadingDialogManager loading = new LoadingDialogManager(null);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        loading.show(first.get());
        loading.hide();
        // The first activity is destroyed after hide(), so the later show() must build its dialog
        // on the activity passed to it.
        first.pause().stop().destroy();

        loading.show(activity);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // The dialog's context wraps the activity, so its base context identifies the host.
        assertSame(activity, ((ContextWrapper) shown.getContext()).getBaseContext());
    }
}
