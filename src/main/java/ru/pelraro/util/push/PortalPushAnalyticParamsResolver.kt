package ru.pelraro.util.push

import android.net.Uri
import ru.pelraro.config.Configuration
import ru.pelraro.portal.app.adapter.notifications.PortalPushButton

/**
 * The analytics parameters of a tapped portal push: the query parameters of the link it opened
 * (the push's own link or one of its buttons'), without the ones the app adds to the link itself,
 * and the id of the notification experiment when one runs.
 */
class PortalPushAnalyticParamsResolver(private val notifications: Configuration.Portal.Notifications) {

    fun resolve(uri: Uri, buttons: List<PortalPushButton>?): Map<String, String> {
        val params = linkedMapOf<String, String>()
        // A button's link carries its parameters like the push's own link, so [buttons] add
        // nothing to what the tapped link gives.
        if (uri.isHierarchical) {
            for (name in uri.queryParameterNames) {
                if (name !in APP_PARAMS) {
                    uri.getQueryParameter(name)?.let { params[name] = it }
                }
            }
        }
        notifications.experiment?.let { params[KEY_EXPERIMENT] = it.experimentId }
        return params
    }

    private companion object {
        /** What PortalPendingIntentFactory appends to a portal push's link. */
        val APP_PARAMS = setOf("email", "notification_id")

        const val KEY_EXPERIMENT = "notification_experiment"
    }
}
