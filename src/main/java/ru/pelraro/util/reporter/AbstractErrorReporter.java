package ru.pelraro.util.reporter;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.uikit.reporter.ErrorBuilder;
import ru.pelraro.uikit.reporter.ErrorReporter;
import ru.pelraro.utils.Locator;

/**
 * Shows the app's error messages to the user (a snackbar on the screen, a toast otherwise). The
 * app registers its reporter at the start (SetUpErrorReporter).
 */
public abstract class AbstractErrorReporter extends BaseAppReporter<AbstractErrorReporter.Builder> implements ErrorReporter {

    public AbstractErrorReporter(@NonNull Context context) {
        super(context);
    }

    public static AbstractErrorReporter from(Context context) {
        return Locator.from(context).locate(AbstractErrorReporter.class);
    }

    public static AbstractErrorReporter getInstance(Context context) {
        return from(context);
    }

    /**
     * Reports an error with no message of its own.
     */
    public abstract void report();

    public interface Builder extends ErrorBuilder<Builder> {

        Builder withoutSound();
    }
}
