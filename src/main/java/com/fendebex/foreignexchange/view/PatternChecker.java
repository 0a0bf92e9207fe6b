package com.fendebex.foreignexchange.view;

import java.util.regex.Pattern;

/**
 * Passes when the whole text matches the regular expression. getText returns the error message
 * given to the constructor, not the checked text.
 */
class PatternChecker implements TextValidator {
    private final Pattern pattern;
    private final String message;

    public PatternChecker(String regex, String message) {
        this.pattern = Pattern.compile(regex);
        this.message = message;
    }

    @Override
    public String getText() {
        return message;
    }

    @Override
    public boolean isValid(String text) {
        return pattern.matcher(text).matches();
    }
}
