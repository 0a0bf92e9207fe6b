/*
 * Builds its views in code on each show: four NumberPicker wheels in a row under a cancel/ok bar,
 * in a Dialog docked full-width at the bottom. Setters called before show supply the start values,
 * theme and year range; the constructor presets the current month, day, hour and minute. The month
 * wheel's change listener calls updateDays, so the day wheel's maximum follows the chosen month.
 * Confirm dismisses the dialog and, if a listener is set, passes it each wheel's zero-padded
 * value.
 */
package com.fendebex.foreignexchange.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog at the bottom of the screen with month, day, hour and minute wheels. Confirming reports
 * the chosen values as two-digit strings. It has no year wheel: the day wheel counts the days of
 * the month in the current year, kept inside the year range.
 */
public class DateTimePickerDialog {
    /** Date mode: month and day wheels. */
    public static final int MONTH_DAY = 2;
    /** Time mode: 24-hour hour and minute wheels. */
    public static final int HOUR_24 = 3;

    private final Activity activity;
    private int themeResId;
    /**
     * These defaults span every int, so without setYearRange the current year is used unclamped.
     */
    private int startYear = Integer.MIN_VALUE;
    private int endYear = Integer.MAX_VALUE;
    private int month, day, hour, minute;
    private OnDateTimePickedListener listener;
    Dialog dialog;
    NumberPicker monthPicker, dayPicker, hourPicker, minutePicker;
    TextView confirm;

    public interface OnDateTimePickedListener {
        void onDateTimePicked(String month, String day, String hour, String minute);
    }

    /**
     * Only MONTH_DAY with HOUR_24 is supported. The wheels start at the current time.
     */
    public DateTimePickerDialog(Activity activity, int dateMode, int timeMode) {
        // Any other pair throws IllegalArgumentException before anything is stored.
        if (dateMode != MONTH_DAY || timeMode != HOUR_24) {
            throw new IllegalArgumentException("unsupported modes " + dateMode + ", " + timeMode);
        }
        this.activity = activity;
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1 to fit the 1-12 month wheel.
        setDefaultValue(now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    public void setYearRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setThemeResId(int themeResId) {
        this.themeResId = themeResId;
    }

    /**
     * month is 1-12. A day past the month's end shows as its last day.
     */
    public void setDefaultValue(int month, int day, int hour, int minute) {
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
    }

    public void setOnDateTimePickedListener(OnDateTimePickedListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout wheels = new LinearLayout(activity);
        monthPicker = addWheel(wheels, 1, 12, month);
        // The day wheel starts with 31 days so the stored day can be set before updateDays trims
        // it; e.g. day 31 with month 2 ends as 28 or 29.
        dayPicker = addWheel(wheels, 1, 31, day);
        hourPicker = addWheel(wheels, 0, 23, hour);
        minutePicker = addWheel(wheels, 0, 59, minute);
        // Called once here because the listener below fires only on user changes, not on the
        // initial value.
        updateDays();
        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        });

        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout buttons = new LinearLayout(activity);
        TextView cancel = new TextView(activity);
        cancel.setText(android.R.string.cancel);
        cancel.setPadding(padding, padding, padding, padding);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        confirm = new TextView(activity);
        confirm.setText(android.R.string.ok);
        confirm.setPadding(padding, padding, padding, padding);
        buttons.addView(confirm);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(buttons);
        content.addView(wheels);

        // A themeResId of 0, the value when setThemeResId is never called, makes Dialog use the
        // activity's default dialog theme.
        dialog = new Dialog(activity, themeResId);
        dialog.setContentView(content);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onDateTimePicked(twoDigits(monthPicker), twoDigits(dayPicker),
                            twoDigits(hourPicker), twoDigits(minutePicker));
                }
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private NumberPicker addWheel(LinearLayout wheels, int min, int max, int value) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        wheel.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Uses Locale.US so the digits stay ASCII whatever the device locale; e.g. 7 shows
                // as 07.
                return String.format(Locale.US, "%02d", value);
            }
        });
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * Limits the day wheel to the chosen month's length; a day past it moves to the last day.
     */
    private void updateDays() {
        // Clamps the current year into the start to end range; e.g. with a range of 2000 to 2010
        // in 2024 the year is 2010, which decides whether February has 28 or 29 days.
        int year = Math.min(Math.max(Calendar.getInstance().get(Calendar.YEAR), startYear), endYear);
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, month and first day set next
        // are used to get the month's length.
        calendar.clear();
        calendar.set(year, monthPicker.getValue() - 1, 1);
        // Read before setMaxValue, since lowering the maximum can already move the wheel's value.
        int day = dayPicker.getValue();
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setValue(Math.min(day, dayPicker.getMaxValue()));
    }

    private static String twoDigits(NumberPicker wheel) {
        // Uses the same padding as the wheels' formatter, so the listener gets e.g. "03" for March
        // and "00" for midnight.
        return String.format(Locale.US, "%02d", wheel.getValue());
    }
}
