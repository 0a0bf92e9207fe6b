/*
 * Builds an MTextInputLayout from attributes that give a header, a three-digit regex with its
 * message, and a required message. It adds one EditText and places a second EditText beside it so
 * focus can leave the field. The layout's own children are the header row, an underline and the
 * error TextView at index 2. Errors show only after the field loses focus, and from then on typing
 * re-runs just the check that failed.
 */
package com.fendebex.foreignexchange.view;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fendebex.foreignexchange.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class MTextInputLayoutTest {

    private MTextInputLayout layout;
    private EditText edit;
    private EditText other;
    private TextView error;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new MTextInputLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.inputHeader, "Code")
                .addAttribute(R.attr.inputErrorRegex, "\\d{3}")
                .addAttribute(R.attr.inputErrorMessage, "Three digits")
                .addAttribute(R.attr.inputRequiredMessage, "Required")
                .build());
        edit = new EditText(activity);
        layout.addView(edit);
        other = new EditText(activity);
        android.widget.LinearLayout root = new android.widget.LinearLayout(activity);
        root.addView(layout);
        // The second field exists only to take focus away from edit.
        root.addView(other);
        activity.setContentView(root);
        // rows: header row, underline, error text
        error = (TextView) layout.getChildAt(2);
    }

    private void blur() {
        // Focusing edit first makes sure it holds focus, so moving focus to other is a real loss
        // of focus.
        edit.requestFocus();
        other.requestFocus();
    }

    @Test
    public void blurShowsFirstFailingCheckAndTypingClearsIt() {
        assertEquals("Code", ((TextView) ((android.view.ViewGroup) layout.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals(View.INVISIBLE, error.getVisibility());   // nothing shown before the field was used

        blur();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Required", error.getText().toString());

        // only the failed check re-runs while typing: text clears "Required" although "12" is not three digits
        edit.setText("12");
        assertEquals(View.INVISIBLE, error.getVisibility());

        blur();
        // The regex is now the first failing check, so its message replaces the required one.
        assertEquals("Three digits", error.getText().toString());
        edit.setText("123");
        assertEquals(View.INVISIBLE, error.getVisibility());
        assertTrue(layout.isValid());
    }

    @Test
    public void checksRunInOrderAndExtraCheckersAndForcedFailuresApply() {
        // Checks run in order, required first and then the regex; findFailedChecker returns the
        // first one that fails, or null when all pass.
        assertEquals("Required", layout.findFailedChecker().getText());
        edit.setText("12a");
        assertEquals("Three digits", layout.findFailedChecker().getText());
        edit.setText("123");
        assertNull(layout.findFailedChecker());

        TextValidator notZeros = new TextValidator() {
            @Override public String getText() { return "No zeros"; }
            @Override public boolean isValid(String text) { return !text.equals("000"); }
        };
        // Extra checkers run after the built-in ones: "000" satisfies the regex, so notZeros is
        // the one that fails.
        layout.addChecker(notZeros);
        edit.setText("000");
        assertFalse(layout.isValid());
        assertEquals("No zeros", layout.findFailedChecker().getText());

        // Forcing a failed checker shows its message at once, without a blur.
        layout.setFailedChecker(notZeros);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("No zeros", error.getText().toString());
        // Typing re-runs the forced check, and "001" passes it.
        edit.setText("001");
        assertEquals(View.INVISIBLE, error.getVisibility());
    }
}
