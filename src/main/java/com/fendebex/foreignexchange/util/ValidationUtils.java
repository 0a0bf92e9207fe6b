/*
 * Checks trimmed strings against character-class patterns; a null input throws.
 */
package com.fendebex.foreignexchange.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationUtils {

    /**
     * Accepts one or more ASCII letters, digits or characters in U+4E00 to U+9FA5. A string of
     * only spaces trims to empty and fails.
     */
    public static boolean isAlphanumeric(String str) {
        String trimStr = str.trim();
        Pattern pattern = Pattern.compile("^[A-Za-z0-9\u4e00-\u9fa5]+$");
        Matcher matcher = pattern.matcher(trimStr);
        return matcher.matches();
    }

    /**
     * Accepts only characters in U+4E00 to U+9FA5, and at least one of them.
     */
    public static boolean isChinese(String str) {
        String trimStr = str.trim();
        Pattern pattern = Pattern.compile("^[\u4e00-\u9fa5]+$");
        Matcher matcher = pattern.matcher(trimStr);
        return matcher.matches();
    }

}
