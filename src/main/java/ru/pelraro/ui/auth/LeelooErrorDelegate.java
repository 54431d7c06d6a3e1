package ru.pelraro.ui.auth;

import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;

import ru.pelraro.auth.ErrorDelegate;

/**
 * Shows a sign-in error of the Leeloo design as the error line of its input field; a null field
 * shows nothing.
 */
public final class LeelooErrorDelegate implements ErrorDelegate {

    @Nullable
    private final TextInputLayout input;

    public LeelooErrorDelegate(@Nullable TextInputLayout input) {
        this.input = input;
    }

    @Override
    public void hideError() {
        if (input != null) {
            input.setError(null);
            input.setErrorEnabled(false);
        }
    }

    @Override
    public void showError(@Nullable String error) {
        if (input != null) {
            input.setErrorEnabled(true);
            input.setError(error);
        }
    }
}
