package ru.pelraro.snackbar;

import androidx.annotation.NonNull;

/**
 * Makes the parameters of the snackbars that screens show after an action ends.
 */
public interface SnackbarParamsProvider {

    /**
     * The snackbar shown once the childbox password has been set.
     */
    @NonNull
    SnackbarParams createSetChildboxPasswordParams();

    /**
     * The snackbar shown once the account's password has been changed.
     */
    @NonNull
    SnackbarParams createChangePasswordParams();
}
