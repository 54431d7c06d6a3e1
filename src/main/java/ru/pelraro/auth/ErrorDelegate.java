package ru.pelraro.auth;

import androidx.annotation.Nullable;

/**
 * Shows and hides the error line of a sign-in screen.
 */
public interface ErrorDelegate {

    void hideError();

    void showError(@Nullable String error);
}
