/*
 * Exercises the static money, date, phone and name helpers with the default locale fixed to US and
 * the default zone to Asia/Shanghai. This makes grouping separators and local times come out the
 * same on every machine. The original defaults are saved in fix and put back in restore.
 */
package com.fendebex.foreignexchange.util;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The money, date, phone and name rules the screens rest on. */
public class UtilRulesTest {

    private static Locale locale;
    private static TimeZone zone;

    @BeforeClass
    public static void fix() {
        locale = Locale.getDefault();
        zone = TimeZone.getDefault();
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @AfterClass
    public static void restore() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    @Test
    public void decimalArithmeticIsExactAndFormatsRoundHalfEven() {
        // 0.1 + 0.2 in double is 0.30000000000000004; exact decimal addition gives 0.3.
        assertEquals("0.3", DecimalUtils.add(0.1, 0.2).toPlainString());
        assertEquals("0.2", DecimalUtils.subtract(0.3, 0.1).toPlainString());
        // 1.1 * 3 in double is 3.3000000000000003, so a zero tolerance passes only if the product
        // is exact.
        assertEquals(3.3, DecimalUtils.multiply(1.1, 3).doubleValue(), 0);

        assertEquals("1,234,567.50", DecimalUtils.formatMoney(1234567.5));
        assertEquals("1234567.50", DecimalUtils.formatPlain(1234567.5));
        // Half-even: the halves 0.125 and 0.375 round to their even neighbours 0.12 and 0.38, and
        // 2.5 and 3.5 round to 2 and 4.
        assertEquals("0.12", DecimalUtils.formatWithoutGrouping(0.125, 2));
        assertEquals("0.38", DecimalUtils.formatWithoutGrouping(0.375, 2));
        assertEquals("2", DecimalUtils.formatWithoutGrouping(2.5, 0));
        assertEquals("4", DecimalUtils.formatWithoutGrouping(3.5, 0));
        // As a binary double, 2.355 lies just below the half, so 2.36 matches half-even rounding
        // of the written decimal; 2.345 goes down to the even 2.34.
        assertEquals(2.34f, DecimalUtils.roundToFloat(2.345), 0f);
        assertEquals(2.36f, DecimalUtils.roundToFloat(2.355), 0f);
    }

    @Test
    public void datesRoundTripStepAcrossMonthEndsAndFallBackOnBadInput() {
        long millis = DateUtils2.parseDateTimeMillis("2024-03-01 08:30:15");
        assertEquals("2024-03-01 08:30:15", DateUtils2.formatDateTime(millis));
        // 2024 is a leap year, so the day before 1 March is 29 February; the next line crosses a
        // year end.
        assertEquals("2024-02-29", DateUtils2.getYesterday(millis));
        assertEquals("2024-01-01", DateUtils2.getTomorrow(DateUtils2.parseMillis("2023-12-31", "yyyy-MM-dd")));
        assertEquals("01/03 08:30", DateUtils2.convertFormat("2024-03-01 08:30:15", "yyyy-MM-dd HH:mm:ss", "dd/MM HH:mm"));
        assertEquals("00:00", DateUtils2.addOneMinute("23:59", "HH:mm"));
        assertEquals("08:30", DateUtils2.formatMillis(millis, "HH:mm"));

        // error paths
        assertEquals("", DateUtils2.convertFormat("yesterday", "yyyy-MM-dd", "MM"));
        assertEquals("9:59", DateUtils2.addOneMinute("9:59", "HH:mm"));          // length differs: unchanged
        assertEquals("ab:cd", DateUtils2.addOneMinute("ab:cd", "HH:mm"));        // unparseable: unchanged
        long now = System.currentTimeMillis();
        // A bad date yields the current time, checked to within five seconds of now.
        assertTrue(Math.abs(DateUtils2.parseDateTimeMillis("not a date") - now) < 5000);
    }

    @Test
    public void describeFromNowPicksTheLargestUnitAndZeroForThePast() {
        long now = System.currentTimeMillis();
        // These cases fix the rounding: 30 s reads as one minute and 150 s as two.
        assertEquals("1分钟后", describe(now + 30_000L));
        assertEquals("2分钟后", describe(now + 150_000L));
        // The extra minute keeps the gap above three hours after formatDateTime drops the
        // milliseconds and the clock moves on before describeFromNow reads it.
        assertEquals("3小时后", describe(now + 3 * 3_600_000L + 60_000L));
        assertEquals("5天后", describe(now + 5 * 86_400_000L + 60_000L));
        assertEquals("2个月后", describe(now + 65 * 86_400_000L));
        assertEquals("1年后", describe(now + 400 * 86_400_000L));
        // A time in the past gives 0 instead of a phrase.
        assertEquals("0", describe(now - 120_000L));
    }

    private static String describe(long millis) {
        // Goes through formatDateTime, so the target is held to whole seconds.
        return DateUtils2.describeFromNow(DateUtils2.formatDateTime(millis));
    }

    @Test
    public void phoneNumbersGroupThreeFourRest() {
        assertEquals("123", PhoneFormatter.formatPhone("123"));
        assertEquals("123 4", PhoneFormatter.formatPhone("1234"));
        assertEquals("123 4567", PhoneFormatter.formatPhone("1234567"));
        assertEquals("123 4567 8", PhoneFormatter.formatPhone("12345678"));
        assertEquals("138 0013 8000", PhoneFormatter.formatPhone("13800138000"));
        // Twelve digits, one more than the grouped eleven, come back ungrouped.
        assertEquals("138001380001", PhoneFormatter.formatPhone("138001380001"));
    }

    @Test
    public void namesAllowLettersDigitsAndHanOnly() {
        assertTrue(ValidationUtils.isAlphanumeric("LiLei2\u674e"));
        // Surrounding spaces are ignored, but inner spaces and underscores are not, and a blank
        // name fails.
        assertTrue(ValidationUtils.isAlphanumeric("  abc123  "));
        assertFalse(ValidationUtils.isAlphanumeric("a b"));
        assertFalse(ValidationUtils.isAlphanumeric("a_b"));
        assertFalse(ValidationUtils.isAlphanumeric("   "));
        assertTrue(ValidationUtils.isChinese(" \u674e\u96f7 "));
        assertFalse(ValidationUtils.isChinese("\u674e\u96f72"));
        assertFalse(ValidationUtils.isChinese("\u674e \u96f7"));
    }

    @Test
    public void encodeUrlEncodesOnlyWideCharacters() {
        assertEquals("http://h/a b.png?x=1&y=2", ImageHelper.encodeUrl("http://h/a b.png?x=1&y=2"));
        // The space and the ASCII punctuation stay as they are; the Han character becomes its
        // UTF-8 bytes in percent form.
        assertEquals("http://h/%E7%BE%8E.png", ImageHelper.encodeUrl("http://h/\u7f8e.png"));
    }
}
