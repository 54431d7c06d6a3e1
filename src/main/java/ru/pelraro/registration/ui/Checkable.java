package ru.pelraro.registration.ui;

/**
 * A form field that checks its own value with the checker it is given; the registration form
 * calls checkValue before it sends the data.
 */
public interface Checkable<T> {

    void setValueChecker(ValueChecker<T> checker);

    /**
     * True when the value passes, or when no checker is set.
     */
    boolean checkValue();
}
