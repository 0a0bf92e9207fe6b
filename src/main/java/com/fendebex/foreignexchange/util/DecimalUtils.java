/*
 * Decimal arithmetic and number-formatting helpers. add, subtract and multiply convert each double
 * with BigDecimal.valueOf, which goes through the double's shortest decimal string. As a result,
 * add(0.1, 0.2) is exactly 0.3 rather than the binary sum. The formatters use the default locale's
 * NumberFormat with banker's rounding (HALF_EVEN). They always print exactly the requested number
 * of fraction digits and at least one integer digit.
 */
package com.fendebex.foreignexchange.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

//小数的计算工具类
public class DecimalUtils {

    private static final RoundingMode roundingMode = RoundingMode.HALF_EVEN;

    public static float roundToFloat(double factor) {
        // HALF_EVEN rounds ties toward the even digit: 2.345 gives 2.34 and 2.355 gives 2.36.
        BigDecimal decimal = BigDecimal.valueOf(factor).setScale(2, RoundingMode.HALF_EVEN);
        return decimal.floatValue();
    }

    public static String formatGrouped(double value, int decimalCount) {
        // Separators follow the default locale. In an English locale, formatGrouped(1234567.5, 2)
        // gives "1,234,567.50".
        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance();

        format.setMaximumFractionDigits(decimalCount);
        format.setMinimumFractionDigits(decimalCount);
        format.setMinimumIntegerDigits(1);
        format.setRoundingMode(roundingMode);
        format.setGroupingSize(3);

        return format.format(value);
    }

    public static BigDecimal subtract(double minuend, double subtrahend) {
        BigDecimal minuendDecimal = BigDecimal.valueOf(minuend);
        BigDecimal subtrahendDecimal = BigDecimal.valueOf(subtrahend);
        return minuendDecimal.subtract(subtrahendDecimal);
    }

    public static String formatMoney(double cashBalance) {
        return formatGrouped(cashBalance, 2);
    }

    public static String formatWithoutGrouping(double value,int decimalCount){
        DecimalFormat format = (DecimalFormat)NumberFormat.getInstance();
        format.setMaximumFractionDigits(decimalCount);
        format.setMinimumFractionDigits(decimalCount);
        format.setMinimumIntegerDigits(1);
        // Same settings as formatGrouped but without separators, so 1234567.5 with 2 digits gives
        // "1234567.50".
        format.setGroupingUsed(false);
        format.setRoundingMode(roundingMode);
        return format.format(value);
    }

    public static BigDecimal multiply(double multiplicand, double multiplier) {
        BigDecimal multiplierDecimal = BigDecimal.valueOf(multiplier);
        BigDecimal multiplicandDecimal = BigDecimal.valueOf(multiplicand);
        return multiplierDecimal.multiply(multiplicandDecimal);
    }

    public static String formatPlain(double marginOccupy) {
        return formatWithoutGrouping(marginOccupy,2);
    }

    public static BigDecimal add(double augend, double addend) {
        BigDecimal augendDecimal = BigDecimal.valueOf(augend);
        BigDecimal addendDecimal = BigDecimal.valueOf(addend);
        return augendDecimal.add(addendDecimal);
    }
}
