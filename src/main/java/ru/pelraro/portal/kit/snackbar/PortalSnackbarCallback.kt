package ru.pelraro.portal.kit.snackbar

import ru.pelraro.portal.app.adapter.AppHost
import ru.pelraro.snackbar.SnackbarUpdater

class PortalSnackbarCallback : SnackbarUpdater.SnackbarCallback {

    /**
     * Both fields are lateinit and never assigned in this class, so onDismissed does nothing if they
     * are still unset when it runs.
     */
    private lateinit var appHost: AppHost
    private lateinit var message: String

    override fun onShown() {}

    override fun onDismissed() {
        if (::appHost.isInitialized && ::message.isInitialized) {
            appHost.onSnackbarDismissed(message)
        }
    }

    override fun onSwipeDismissed() {}

}
