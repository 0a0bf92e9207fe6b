/*
 * Groups a number string with spaces, so 13812345678 becomes 138 1234 5678 and 1234567 becomes 123
 * 4567. Strings of three or fewer characters, or more than eleven, are returned unchanged.
 */
package com.fendebex.foreignexchange.util;

public class PhoneFormatter {

    public static String formatPhone(String phoneNum) {
        if (phoneNum.length() > 3) {
            if (phoneNum.length() <= 7) {
                phoneNum = phoneNum.substring(0, 3) + " " + phoneNum.substring(3, phoneNum.length());
            } else if (phoneNum.length() <= 11) {
                phoneNum = phoneNum.substring(0, 3) + " " + phoneNum.substring(3, 7) + " " + phoneNum.substring(7, phoneNum.length());
            }
        }
        return phoneNum;
    }

}
