package ru.pelraro.search.portalwidget

import android.content.Context
import ru.pelraro.search.portalwidget.util.getWidgetUpdateScheduler
import ru.pelraro.search.portalwidget.widget.PortalWidgetManager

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

    /** Whether the widget is placed on a home screen. */
    fun isWidgetAdded(context: Context): Boolean = PortalWidgetManager(context).getWidgetIds().isNotEmpty()

    /** Asks the placed widgets to show the accounts and informers anew. */
    fun update(context: Context) {
        getWidgetUpdateScheduler().scheduleOneTimeUpdate(context)
    }

    /** The host app's mail callback; null before [init]. */
    fun getClient(): PortalWidgetMailCallback? = client
}
