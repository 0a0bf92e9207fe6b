/*
 * Drives a PlusMinusPicker created with pickerEnabled false, so its number field is disabled. The
 * test works it through the plus and minus buttons and the setNum overloads, recording every value
 * reported to the number-changed listener. Steps are exact decimal sums of setChange, and a press
 * at zero fills in setDefaultNum. A step that would reach zero or below is dropped.
 */
package com.fendebex.foreignexchange.view;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.fendebex.foreignexchange.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class PlusMinusPickerTest {

    private PlusMinusPicker picker;
    private final List<Double> changes = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        picker = new PlusMinusPicker(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.pickerEnabled, "false").build());
        // attached, so the click debouncer's re-enable post reaches the main looper
        activity.setContentView(picker);
        picker.setOnNumberChangedListener(changes::add);
    }

    /** ButterKnife's debouncing listener takes one click per main-loop pass. */
    private void click(View v) {
        v.performClick();
        // Idling the main looper runs the posted re-enable, so the next click is not swallowed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text() {
        return picker.mNumber.getText().toString();
    }

    @Test
    public void plusAndMinusStepByChangeStartingFromDefault() {
        assertFalse(picker.mNumber.isEnabled());
        // Change and default are set before any press; the value starts at 0.
        picker.setChange(0.1);
        picker.setDefaultNum(1);

        click(picker.mPlus);            // at 0 a press fills in the default
        assertEquals(1.0, picker.getNum(), 0);
        click(picker.mPlus);
        click(picker.mPlus);
        assertEquals("1.2", text());    // exact decimal steps, not 1.2000000000000002
        click(picker.mMinus);
        assertEquals(1.1, picker.getNum(), 0);
        // The listener's last reported value matches getNum after the minus.
        assertEquals(1.1, changes.get(changes.size() - 1), 0);
    }

    @Test
    public void stepsToZeroOrBelowAreIgnoredAndMinusFromZeroFillsDefault() {
        picker.setChange(1);
        picker.setDefaultNum(2);
        // Minus at 0 also fills in the default instead of stepping below zero.
        click(picker.mMinus);
        assertEquals(2.0, picker.getNum(), 0);
        click(picker.mMinus);
        assertEquals(1.0, picker.getNum(), 0);
        // 1 - 1 would give 0, so the press is ignored.
        click(picker.mMinus);
        assertEquals(1.0, picker.getNum(), 0);
    }

    @Test
    public void typedTextIsParsedTruncatedToScaleAndLeadingDotCompleted() {
        picker.setScale(2);
        // Scale 2 truncates: 1.239 becomes 1.23, not the rounded 1.24.
        picker.setNum("1.239");
        assertEquals("1.23", text());
        assertEquals(1.23, picker.getNum(), 0);

        picker.setNum(".5");
        // A leading dot is completed with a zero; this text is not padded to the scale, unlike the
        // setNum(double) case below.
        assertEquals("0.5", text());
        assertEquals(0.5, picker.getNum(), 0);

        picker.setNum("");
        // Empty text counts as 0.
        assertEquals(0.0, picker.getNum(), 0);

        picker.setNum(3.0);
        assertEquals("3.00", text());
    }

    @Test
    public void typedTextIsStillParsedAfterThePickerIsReattached() {
        Activity activity = (Activity) picker.getContext();
        // Replacing the content view detaches the picker, and setting it again reattaches it.
        activity.setContentView(new View(activity));   // detached, as a recycled page
        activity.setContentView(picker);
        picker.setScale(2);
        picker.setNum("1.239");
        assertEquals("1.23", text());
        // The listener still fires after reattachment.
        assertEquals(1.23, changes.get(changes.size() - 1), 0);
    }
}
