/*
 * Opens a DateTimePickerDialog on a Robolectric activity and presses its confirm button. A
 * listener stores the picked month, day, hour and minute as strings.
 */
package com.fendebex.foreignexchange.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.fendebex.foreignexchange.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateTimePickerDialogTest {
    private DateTimePickerDialog dialog;
    private String[] picked;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new DateTimePickerDialog(activity, 2, 3);
        dialog.setThemeResId(R.style.BottomDialogStyle);
        dialog.setOnDateTimePickedListener(new DateTimePickerDialog.OnDateTimePickedListener() {
            @Override
            public void onDateTimePicked(String month, String day, String hour, String minute) {
                picked = new String[]{month, day, hour, minute};
            }
        });
    }

    @Test
    public void confirmReturnsTheChosenTime() {
        // The arguments are month, day, hour and minute; the hour is then changed on the picker to
        // show that confirm reads the wheels, not the defaults.
        dialog.setDefaultValue(3, 15, 9, 5);
        dialog.show();
        dialog.hourPicker.setValue(21);
        dialog.confirm.performClick();

        // Each value comes back zero-padded to two digits.
        assertArrayEquals(new String[]{"03", "15", "21", "05"}, picked);
        // Confirm also closes the dialog.
        assertFalse(dialog.dialog.isShowing());
    }

    @Test
    public void dayIsKeptInsideTheMonthOfTheYearInRange() {
        // 2023 is not a leap year, so 30 February is cut to 28 when 2023 is the only year in
        // range.
        dialog.setYearRange(2023, 2023);
        dialog.setDefaultValue(2, 30, 0, 0);
        dialog.show();
        dialog.confirm.performClick();

        assertArrayEquals(new String[]{"02", "28", "00", "00"}, picked);
    }
}
