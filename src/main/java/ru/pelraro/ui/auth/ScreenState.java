package ru.pelraro.ui.auth;

/**
 * One step of the two-step sign-in screen: lays out the views for the step and shows an error in
 * the step's own place.
 */
public interface ScreenState {

    void apply();

    void showError(String message);
}
