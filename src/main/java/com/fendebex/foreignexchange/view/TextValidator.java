package com.fendebex.foreignexchange.view;

/**
 * Holds one text and checks other input text against its own rule.
 */
public interface TextValidator {

    /**
     * @return The text held by this validator.
     */
    String getText();

    /**
     * Whether the text input is valid or not.
     *
     * @param text Text to be verified.
     * @return A boolean value. True if valid.
     */
    boolean isValid(String text);

}
