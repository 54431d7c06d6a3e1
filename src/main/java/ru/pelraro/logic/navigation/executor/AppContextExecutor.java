/*
 * Carries out navigation actions from a non-activity context, such as the application context,
 * which the base class holds weakly. Android needs FLAG_ACTIVITY_NEW_TASK when an activity is
 * started from outside an activity, so every launch adds it.
 */
package ru.pelraro.logic.navigation.executor;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

public class AppContextExecutor extends ContextExecutor<Context> {

    public AppContextExecutor(@NonNull Context context) {
        super(context);
    }

    @Override
    public void openUrl(@NonNull String url) {
        final Context context = getContext();
        if (context != null) {
            // The custom tab needs NEW_TASK for the same reason as startIntent below.
            new CustomTab(url)
                    .setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .open(context);
        }
    }

    @Override
    public void showError(final String errorMsg) {
        final Context context = getContext();
        if (context != null) {
            // Unlike the activity executor, this one never attaches a snackbar updater.
            AbstractErrorReporter.from(context)
                    .createBuilder()
                    .withMessage(errorMsg)
                    .show();
        }
    }

    @Override
    protected void startIntent(@NonNull Intent intent) {
        final Context context = getContext();
        if (context != null) {
            // This mutates the caller's intent; without the flag, startActivity from a
            // non-activity context can throw.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
