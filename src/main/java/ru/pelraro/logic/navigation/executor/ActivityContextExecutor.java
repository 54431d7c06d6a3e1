/*
 * Carries out navigation actions through an Activity that the base class holds weakly. URLs open
 * in a custom tab, errors go through the error reporter, and intents start directly from the
 * activity. Once the activity has been garbage-collected, every action is silently skipped.
 */
package ru.pelraro.logic.navigation.executor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.uikit.reporter.ErrorBuilder;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

public class ActivityContextExecutor extends ContextExecutor<Activity> {

    public ActivityContextExecutor(@NonNull Activity context) {
        super(context);
    }

    @Override
    public void openUrl(@NonNull String url) {
        final Activity activity = getContext();
        if (activity != null) {
            new CustomTab(url)
                    .open(activity);
        }
    }

    @Override
    public void showError(final String errorMsg) {
        final Context context = getContext();
        if (context != null) {
            final ErrorBuilder builder = AbstractErrorReporter.from(getContext())
                    .createBuilder()
                    .withMessage(errorMsg);
            // An activity that implements SnackbarUpdater is handed to the builder; for any other
            // activity the builder is shown without one.
            if (context instanceof SnackbarUpdater) {
                builder.withSnackbarUpdater((SnackbarUpdater) context);
            }
            builder.show();
        }
    }

    @Override
    protected void startIntent(@NonNull Intent intent) {
        final Activity activity = getContext();
        if (activity != null) {
            // No NEW_TASK flag is added because an Activity context can start activities in its
            // own task.
            activity.startActivity(intent);
        }
    }
}
