package ru.pelraro.auth;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Told the result of a sign-in task (the account manager's result bundle; null when the task gave
 * none).
 */
public interface OnAuthorizeComplete {
    void onAuthorizeComplete(@Nullable Bundle result);
}
