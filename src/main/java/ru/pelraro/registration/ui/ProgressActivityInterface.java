package ru.pelraro.registration.ui;

/**
 * An activity of the sign-up flow that shows a blocking progress while its fragments talk to the
 * server.
 */
public interface ProgressActivityInterface {

    void showProgress(String message);

    void dismissProgress();
}
