package ru.pelraro.util.reporter;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler;

/**
 * Shows the app's plain (not error) messages to the user: a snackbar on the screen, a toast
 * otherwise. Error messages go through the error reporter (getErrorReporter).
 */
public class AppReporter extends BaseAppReporter<AppReporter.Builder> {

    public AppReporter(@NonNull Context context) {
        super(context);
    }

    public static AppReporter from(Context context) {
        return new AppReporter(MailApplication.from(context));
    }

    public static AbstractErrorReporter getErrorReporter(Context context) {
        return AbstractErrorReporter.from(context);
    }

    @NonNull
    @Override
    public Builder createBuilder() {
        return new Builder(getContext(), getLifecycleHandler());
    }

    public static class Builder extends BaseBuilder<Builder> {

        private Builder(Context context, ActivityLifecycleHandler lifecycleHandler) {
            super(context, lifecycleHandler);
        }
    }
}
