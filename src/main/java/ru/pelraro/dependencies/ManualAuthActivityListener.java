/*
 * Runs manual-auth resolution whenever an activity is created. The stacked lifecycle handler calls
 * onActivityCreated, and the listener passes that activity and its stored resolver to
 * AuthServiceModule.resolveManualAuthFor.
 */
package ru.pelraro.dependencies;

import android.app.Activity;

import ru.pelraro.logic.processors.auth.ManualAuthResolverImpl;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;

/**
 * Listener that resolves manual auth for each created activity.
 */
public final class ManualAuthActivityListener implements StackedActivityLifecycleHandler.ActivityCreatedListener {

    /**
     * Set once at construction and passed unchanged on every callback.
     */
    public final ManualAuthResolverImpl manualAuthResolver;

    public ManualAuthActivityListener(ManualAuthResolverImpl manualAuthResolver) {
        this.manualAuthResolver = manualAuthResolver;
    }

    @Override
    public final void onActivityCreated(Activity activity) {
        AuthServiceModule.resolveManualAuthFor(manualAuthResolver, activity);
    }
}
