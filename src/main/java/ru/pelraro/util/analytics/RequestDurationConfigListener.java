/*
 * When configuration finishes loading, tells the held request-duration analytics to recompute its
 * enabled state from the newly loaded values.
 */
package ru.pelraro.util.analytics;

import ru.pelraro.config.InitConfigurationRepoManager;

public final class RequestDurationConfigListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {
    public final RequestDurationAnalyticsImpl requestDurationAnalytics;

    public RequestDurationConfigListener(RequestDurationAnalyticsImpl requestDurationAnalyticsImpl) {
        this.requestDurationAnalytics = requestDurationAnalyticsImpl;
    }

    @Override
    public final void onActualConfigurationLoaded() {
        // Passes the held instance to the static refresh method rather than calling an instance
        // method on it.
        RequestDurationAnalyticsImpl.refreshEnabledState(this.requestDurationAnalytics);
    }
}
