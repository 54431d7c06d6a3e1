package ru.pelraro.util.push;

import android.app.Activity;

import ru.pelraro.MailApplication;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;

/**
 * Brings the push registrations up to date each time the app comes to the foreground: a service
 * that became available registers, one that went away unregisters.
 */
public class ForegroundPushListener implements StackedActivityLifecycleHandler.AppVisibilityListener {

    private final MailApplication application;

    public ForegroundPushListener(MailApplication application) {
        this.application = application;
    }

    @Override
    public void onForeground(Activity activity) {
        application.updateAllPushTransports();
    }

    @Override
    public void onBackground(Activity activity) {
    }
}
