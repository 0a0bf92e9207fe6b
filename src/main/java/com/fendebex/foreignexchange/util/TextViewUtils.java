/*
 * Reads a TextView's text with surrounding whitespace trimmed, giving an empty string for a null
 * view.
 */
package com.fendebex.foreignexchange.util;

import android.widget.TextView;

public class TextViewUtils {

    public static String getTrimmedText(TextView textView) {
        return (textView != null) ? textView.getText().toString().trim() : "";
    }

}
