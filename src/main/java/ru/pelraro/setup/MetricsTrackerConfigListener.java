/*
 * Starts app metrics tracking once the actual configuration has loaded, handing the application
 * and the metrics tracker setup object to a static starter.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.InitConfigurationRepoManager;

public final class MetricsTrackerConfigListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {
    public final MailApplication application;
    public final SetUpAppMetricsTracker metricsTracker;

    public MetricsTrackerConfigListener(MailApplication application, SetUpAppMetricsTracker metricsTracker) {
        this.application = application;
        this.metricsTracker = metricsTracker;
    }

    @Override // ru.pelraro.config.InitConfigurationRepoManager.LoadActualConfigurationListener
    public final void onActualConfigurationLoaded() {
        // Tracking cannot begin before this callback, because the listener does nothing else.
        SetUpAppMetricsTracker.startMetricsTrackingOnConfigLoaded(this.application, this.metricsTracker);
    }
}
