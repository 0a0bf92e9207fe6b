/*
 * Validator that holds a fixed text and accepts any input that is neither null nor empty.
 */
package com.fendebex.foreignexchange.view;

import android.text.TextUtils;

class NonEmptyTextValidator implements TextValidator {
    private final String value;

    public NonEmptyTextValidator(String value) {
        this.value = value;
    }

    @Override
    public String getText() {
        return value;
    }

    @Override
    public boolean isValid(String text) {
        // Only the argument is checked, and the held value plays no part.
        boolean valid = false;
        if (!TextUtils.isEmpty(text)) {
            valid = true;
        }
        return valid;
    }
}
