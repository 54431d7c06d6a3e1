package ru.pelraro.registration.ui;

import java.io.Serializable;

/**
 * One error of a registration answer: what was wrong and the field it concerns (its key in the
 * request, such as "login" or "name.first"; empty when it concerns no field).
 */
public class ErrorValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ErrorStatus err;
    private final String key;

    public ErrorValue(ErrorStatus err, String key) {
        this.err = err;
        this.key = key;
    }

    public ErrorStatus getErr() {
        return err;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return err + " " + key;
    }
}
