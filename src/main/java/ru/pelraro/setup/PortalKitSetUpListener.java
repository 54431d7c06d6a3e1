/*
 * Reacts to the actual configuration being loaded by passing the application and its MyTracker
 * event logger to SetUpPortalKit.addConfigAnalyticsParams. Both references are set once in the
 * constructor and are never reassigned.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.util.analytics.logger.MyTrackerEventLogger;

public final class PortalKitSetUpListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {
    public final MailApplication app;
    public final MyTrackerEventLogger analyticsLogger;

    public PortalKitSetUpListener(MailApplication app,
                                  MyTrackerEventLogger analyticsLogger) {
        this.app = app;
        this.analyticsLogger = analyticsLogger;
    }

    @Override
    public final void onActualConfigurationLoaded() {
        SetUpPortalKit.addConfigAnalyticsParams(app, analyticsLogger);
    }
}
