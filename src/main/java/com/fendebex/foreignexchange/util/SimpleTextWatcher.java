/*
 * Gives empty bodies to beforeTextChanged and onTextChanged, so a subclass only has to implement
 * afterTextChanged.
 */
package com.fendebex.foreignexchange.util;

import android.text.TextWatcher;

/**
 * A TextWatcher whose subclasses override only afterTextChanged.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
