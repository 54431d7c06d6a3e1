/*
 * Per-app notification state for analytics, kept as a set of AppState values. Each AppState holds
 * an app id, its availability and its enabled tags.
 */
package ru.pelraro.logic.analytics

import ru.pelraro.portal.app.adapter.notifications.tags.Tag

data class PortalAppsNotificationsState(val appStates: Set<AppState>) {
    data class AppState(
        val appId: String,
        val availability: Availability,
        val enabledTags: Set<Tag>
    ) {
        enum class Availability {
            ENABLED,
            DISABLED_IN_SYSTEM,
            DISABLED_LOCALLY,
            DISABLED_EVERYWHERE;

            /**
             * The when has no else branch, so a new enum case will not compile until it is given a
             * name here.
             */
            fun getAnalyticsName(): String =
                when (this) {
                    ENABLED -> "enabled"
                    DISABLED_IN_SYSTEM -> "disabled_in_system"
                    DISABLED_LOCALLY -> "disabled_locally"
                    DISABLED_EVERYWHERE -> "disabled_everywhere"
                }
        }
    }
}
