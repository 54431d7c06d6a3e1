package ru.pelraro.portal.app.adapter

import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment
import ru.pelraro.portal.app.adapter.di.FeatureRegistrar
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.routing.ActionIntent
import ru.pelraro.portal.app.adapter.routing.RoutedFrom
import ru.pelraro.portal.app.adapter.routing.RoutingResult
import ru.pelraro.timespent.tracker.TimeSpentSessionTracker

interface AppAdapter {

    /**
     *@return Unique id of this application
     */
    val appId: String

    /**
     *@return Title of this application
     */
    fun getTitle(): String? {
        return appId
    }

    fun registerFeatures(context: Context, featureRegistrar: FeatureRegistrar)

    /**
     *@return Hosts that are supported by this application, which means that
     *  this application can handle deeplinks in format like "http://host/path".
     *  Here "host" means the hosts that are "supported" by this application.
     */
    val supportedHosts: Set<String>
        get() = HashSet()

    /**
     * Dispatch deeplink
     * @param uri Deeplink to handle
     * @param from Who triggered deeplink action
     * @return RoutingResult to process  by RoutingController
     */
    fun onHandleUri(uri: Uri, from: RoutedFrom): RoutingResult {
        val actionIntent = ActionIntent.create(appId, uri)
        return RoutingResult.OpenAndExecute(actionIntent)
    }

    /**
     * @return fragment to show
     */
    val fragment: Fragment

    /**
     * Called when this application is shown/resumed and can start active actions.
     */
    fun onResume() {
        trackTimeSpent()
    }

    /**
     * Called when this application is hidden and must stop any active actions.
     */
    fun onPause() {}

    /**
     * @return True if this application is active and can handle deeplinks,
     *   False if this application is inactive
     */
    fun isActive(): Boolean {
        return true
    }

    private fun trackTimeSpent() {
        Portal.getLocator(appId).locate(TimeSpentSessionTracker::class.java).trackUserInteraction()
    }
}
