package ru.pelraro.systemaddressbook;

/**
 * The system address book holds no contact for what was looked up.
 */
public class ContactNotFoundException extends Exception {

    public ContactNotFoundException(String message) {
        super(message);
    }
}
