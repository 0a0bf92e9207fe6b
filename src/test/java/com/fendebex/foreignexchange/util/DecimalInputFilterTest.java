/*
 * Checks the default decimal input filter through a SpannableStringBuilder, so every edit goes
 * through the filter. type appends and returns the whole text, so the assertions within a test
 * build on one another. JUnit makes a new instance per test, so each test starts with an empty
 * field.
 */
package com.fendebex.foreignexchange.util;

import android.app.Application;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class DecimalInputFilterTest {

    private final SpannableStringBuilder text = new SpannableStringBuilder();

    {
        text.setFilters(new InputFilter[]{DecimalInputFilter.createDefault()});
    }

    private String type(String s) {
        text.append(s);
        return text.toString();
    }

    @Test
    public void acceptsUpToNineIntegerAndTwoFractionDigits() {
        assertEquals("123456789", type("123456789"));
        assertEquals("123456789", type("0"));          // a tenth integer digit is refused
        assertEquals("123456789.5", type(".5"));
        assertEquals("123456789.56", type("6"));
        assertEquals("123456789.56", type("7"));        // a third fraction digit is refused
    }

    @Test
    public void leadingDotRefusedLeadingZerosNotCountedAndInsertsCheckTheWholeText() {
        assertEquals("", type("."));
        // Twelve characters pass because the three leading zeros are not counted, which leaves
        // nine integer digits.
        assertEquals("000123456789", type("000123456789"));

        text.clear();
        type("1.23");
        text.insert(2, "9");                            // would give 1.923
        assertEquals("1.23", text.toString());
        text.insert(0, "9");                            // 91.23
        assertEquals("91.23", text.toString());
        // The result .23 would be refused if it were typed, yet the removal still goes through.
        text.replace(0, 2, "");                         // deleting is never filtered
        assertEquals(".23", text.toString());
    }
}
