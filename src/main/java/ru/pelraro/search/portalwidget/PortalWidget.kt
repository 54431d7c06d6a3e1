package ru.pelraro.search.portalwidget

/**
 * The home-screen widget's link to the host app: the app hands it, once at start, the mail callback
 * (accounts, navigation), the analytics and the asserter; until then the widget works without them.
 */
object PortalWidget {

    @Volatile
    private var client: PortalWidgetMailCallback? = null

    @Volatile
    var analytics: PortalWidgetAnalytics? = null
        private set

    @Volatile
    var asserter: PortalWidgetAsserter? = null
        private set

    fun init(client: PortalWidgetMailCallback, analytics: PortalWidgetAnalytics, asserter: PortalWidgetAsserter) {
        this.client = client
        this.analytics = analytics
        this.asserter = asserter
    }

    /** The host app's mail callback; null before [init]. */
    fun getClient(): PortalWidgetMailCallback? = client
}
