package ru.pelraro.mailapp;

/**
 * A configuration lacks a field that it must have.
 */
public class RequiredFieldException extends Exception {

    private static final long serialVersionUID = 1L;

    public RequiredFieldException(String fieldName) {
        super("Required field is missing: " + fieldName);
    }
}
