/*
 * Builds SpannableStrings that resize part of a text, or a suffix appended to it, with an optional
 * colour for the suffix. A null or empty text gives an empty SpannableString with no span.
 */
package com.fendebex.foreignexchange.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

public class SpanUtils {

    /**
     * start and end index into text and must lie within it, or setSpan throws. A proportion of 0.5
     * shows that range at half size.
     */
    public static SpannableString buildSizedSpan(String text,
                                                 int start,
                                                 int end,
                                                 float proportion) {
        SpannableString spannableString = new SpannableString("");
        if (!TextUtils.isEmpty(text)) {
            spannableString = new SpannableString(text);
            spannableString.setSpan(new RelativeSizeSpan(proportion), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * The span covers only the appended suffix: text 100 with suffix USD gives 100USD, with the
     * span from 3 to 6.
     */
    public static SpannableString buildSuffixSpan(String text,
                                                  String suffix,
                                                  float proportion) {
        SpannableString spannableString = new SpannableString("");
        if (!TextUtils.isEmpty(text)) {
            int start = text.length();
            String s = text + suffix;
            int end = s.length();
            spannableString = new SpannableString(s);
            spannableString.setSpan(new RelativeSizeSpan(proportion), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static SpannableString buildColoredSuffixSpan(String text,
                                                         String suffix,
                                                         float proportion,
                                                         int suffixColor) {
        SpannableString spannableString = new SpannableString("");
        if (!TextUtils.isEmpty(text)) {
            int start = text.length();
            String s = text + suffix;
            int end = s.length();
            spannableString = new SpannableString(s);
            spannableString.setSpan(new RelativeSizeSpan(proportion), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A colour of 0 adds no colour span, so a fully transparent suffix cannot be
            // requested.
            if (suffixColor != 0) {
                spannableString.setSpan(new ForegroundColorSpan(suffixColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }
}
