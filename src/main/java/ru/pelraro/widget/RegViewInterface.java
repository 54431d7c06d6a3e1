package ru.pelraro.widget;

/**
 * A registration form field that can mark itself as wrong; its label names the field in the
 * error messages.
 */
public interface RegViewInterface {

    void setErrorVisible(boolean visible);

    String getLabel();
}
