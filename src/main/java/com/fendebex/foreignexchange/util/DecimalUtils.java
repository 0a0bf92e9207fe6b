package com.fendebex.foreignexchange.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

//小数的计算工具类
public class DecimalUtils {

    private static final RoundingMode roundingMode = RoundingMode.HALF_EVEN;

    public static float roundToFloat(double factor) {
        // valueOf keeps the decimal text of the double. HALF_EVEN gives 2.345 → 2.34 and 2.355 →
        // 2.36.
        BigDecimal decimal = BigDecimal.valueOf(factor).setScale(2, RoundingMode.HALF_EVEN);
        return decimal.floatValue();
    }

    public static String formatGrouped(double value, int decimalCount) {
        // The default locale decides the separators. For example 1234.5 with 2 digits gives
        // "1,234.50" in an English locale.
        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance();

        format.setMaximumFractionDigits(decimalCount);
        format.setMinimumFractionDigits(decimalCount);
        format.setMinimumIntegerDigits(1);
        format.setRoundingMode(roundingMode);
        format.setGroupingSize(3);

        return format.format(value);
    }

    public static BigDecimal subtract2(double tError, double ex) {
        BigDecimal errorDecimal = BigDecimal.valueOf(tError);
        BigDecimal exDecimal = BigDecimal.valueOf(ex);
        // BigDecimal keeps the result exact: 0.3 - 0.1 gives 0.2, where double arithmetic gives
        // 0.19999999999999998.
        return errorDecimal.subtract(exDecimal);
    }

    public static String formatMoney(double cashBalance) {
        return formatGrouped(cashBalance, 2);
    }

    public static String formatWithoutGrouping(double value,int decimalCount){
        DecimalFormat format = (DecimalFormat)NumberFormat.getInstance();
        format.setMaximumFractionDigits(decimalCount);
        format.setMinimumFractionDigits(decimalCount);
        format.setMinimumIntegerDigits(1);
        // Same rules as formatGrouped but without separators. For example 1234.5 gives "1234.50".
        format.setGroupingUsed(false);
        format.setRoundingMode(roundingMode);
        return format.format(value);
    }

    public static BigDecimal multiply2(double lot, double ex) {
        BigDecimal exMuti = BigDecimal.valueOf(ex);
        BigDecimal lotBigDecimal = BigDecimal.valueOf(lot);
        return exMuti.multiply(lotBigDecimal);
    }

    public static String formatPlain(double marginOccupy) {
        return formatWithoutGrouping(marginOccupy,2);
    }

    public static BigDecimal add2(double floatingLoss, double cashBalance) {
        BigDecimal floatingLossExtract = BigDecimal.valueOf(floatingLoss);
        BigDecimal cashBalanceExtract = BigDecimal.valueOf(cashBalance);
        return floatingLossExtract.add(cashBalanceExtract);
    }
}
