package ru.pelraro.uikit.reporter;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;

/**
 * Builds one message for the user and shows it: in the given snackbar updater, else in the top
 * screen's snackbar, else as a toast. Each with* call returns the builder itself.
 */
public interface ErrorBuilder<T extends ErrorBuilder<T>> {

    void show();

    /**
     * Shows a toast even when a snackbar took the message.
     */
    T showToastAlways();

    /**
     * Shows nothing when no snackbar can take the message.
     */
    T suppressToast();

    T withFormattedMessage(@StringRes int msgResource, @NonNull Object... msgFormatArgs);

    T withPeriod(Period period);

    T withSnackbarUpdater(SnackbarUpdater snackbarUpdater);

    T withMessage(String msg);

    T withMessageRes(@StringRes int msgResource);

    T withLongPeriod();

    /**
     * The default period.
     */
    final class SHORT implements Period {
        public static final SHORT INSTANCE = new SHORT();

        private SHORT() {
        }

        @Override
        public int getSnackbarDuration(Context context) {
            return new SnackbarParams().getDuration();
        }

        @Override
        public int getToastDuration() {
            return Toast.LENGTH_SHORT;
        }
    }

    final class LONG implements Period {
        public static final LONG INSTANCE = new LONG();

        private static final int SNACKBAR_DURATION_MILLIS = 3500;

        private LONG() {
        }

        @Override
        public int getSnackbarDuration(Context context) {
            return SNACKBAR_DURATION_MILLIS;
        }

        @Override
        public int getToastDuration() {
            return Toast.LENGTH_LONG;
        }
    }
}
