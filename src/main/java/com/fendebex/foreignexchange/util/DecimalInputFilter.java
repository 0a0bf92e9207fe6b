/*
 * Limits what can be typed into a decimal text field. The default created by createDefault allows
 * 9 integer digits and 2 fraction digits. For each edit, filter builds the text the field would
 * hold after the change, strips leading zeros and checks the digit counts before and after the
 * point. Returning null accepts the edit unchanged; returning "" rejects it.
 */
package com.fendebex.foreignexchange.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;

/**
 * 十进制输入的过滤器
 */

public class DecimalInputFilter implements InputFilter {

    private final int maxIntegerDigits;

    private final int maxFractionDigits;

    private DecimalInputFilter(int maxIntegerDigits, int maxFractionDigits) {  // 不优先使用new方式的
        this.maxIntegerDigits = maxIntegerDigits;
        this.maxFractionDigits = maxFractionDigits;
    }

    public static DecimalInputFilter createDefault() {
        return new DecimalInputFilter(9, 2);
    }

    @Override
    public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
        String sourceText = src.toString();
        // An empty source is a deletion, which is always accepted.
        if (TextUtils.isEmpty(sourceText)) {
            return null;
        }

        CharSequence needInput = src.subSequence(start, end);
        // Rejects a point typed as the first character, so the text cannot start with ".".
        if (needInput.charAt(0) == '.' && dstart == 0) {
            return "";
        }

        // Splices the new input in place of dst[dstart, dend), which gives the text the field
        // would show after the edit.
        String destText; // 将新的字符串和原来的拼接起来
        if (dstart == dst.length()) {
            destText = dst + needInput.toString();
        } else {
            destText = dst
                    .subSequence(0, dstart)
                    .toString() + needInput + dst.subSequence(dend, dst.length());
        }

        Logger.d(destText);

        // Leading zeros do not count toward the integer limit: "000123" is checked as "123".
        destText = destText.replaceFirst("^0*","");

        Logger.d(destText);

        String[] parts = destText.split("\\.");

        // split returns an empty array when the text is only points, for example "..".
        if (parts.length == 0) {  // 一整串都是点
            if (destText.length() > maxIntegerDigits) {
                return "";
            }
        } else { // 看点之前是否大于最大长度
            if (parts[0].length() > maxIntegerDigits) {
                return "";
            }
        }

        // Example with the defaults: appending "2" to "5.1" gives "5.12", which is accepted.
        // Appending another digit gives three fraction digits, which is rejected.
        if (parts.length == 2) {
            if (parts[1].length() > maxFractionDigits) {
                return "";
            }
        }
        return null;

    }
}
