/*
 * Once the actual configuration has loaded, attaches the tracker event logger to application event
 * analytics through a static setup helper. It holds a plain Application rather than the mail
 * application type.
 */
package ru.pelraro.setup;

import android.app.Application;

import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.util.analytics.logger.MyTrackerEventLogger;

public final class ApplicationEventAnalyticsConfigListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {
    public final Application application;
    public final MyTrackerEventLogger trackerLogger;

    public ApplicationEventAnalyticsConfigListener(Application application, MyTrackerEventLogger trackerLogger) {
        this.application = application;
        this.trackerLogger = trackerLogger;
    }

    @Override // ru.pelraro.config.InitConfigurationRepoManager.LoadActualConfigurationListener
    public final void onActualConfigurationLoaded() {
        // Attaching waits for this callback, so it never happens before configuration has loaded.
        SetUpApplicationEventAnalytics.attachMyTrackerOnConfigLoaded(this.application, this.trackerLogger);
    }
}
