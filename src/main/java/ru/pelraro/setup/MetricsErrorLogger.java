/*
 * A stateless singleton that routes messages and exceptions from the app metrics tracker's logger
 * interface to a static error-reporting method on the metrics tracker setup.
 */
package ru.pelraro.setup;

import ru.pelraro.appmetricstracker.api.config.AppMetricsLogger;

public final class MetricsErrorLogger implements AppMetricsLogger {
    public static final MetricsErrorLogger instance = new MetricsErrorLogger();

    private MetricsErrorLogger() {
    }

    @Override // ru.pelraro.appmetricstracker.api.config.AppMetricsLogger
    public final void log(String s, Exception exc) {
        SetUpAppMetricsTracker.logReportedError(s, exc);
    }
}
