package ru.pelraro.portal.app.adapter.analytics

/**
 * Portal-level analytics that apps report to.
 */
public interface PortalTracker {

    /**
     * The app has shown its content; the time since its loading started is reported.
     */
    public fun trackAppLoadFinished(appId: String)
}
