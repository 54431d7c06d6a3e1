/*
 * Gives callers the SnackbarUpdater that its implementer holds.
 */
package ru.pelraro.ui;

import ru.pelraro.snackbar.SnackbarUpdater;

public interface SnackBarUpdaterHolder {
    SnackbarUpdater getSnackbarUpdater();
}
