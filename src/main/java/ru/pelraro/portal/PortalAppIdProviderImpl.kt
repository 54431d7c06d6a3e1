package ru.pelraro.portal

import ru.pelraro.logic.portal.DualModeService

/**
 * The portal apps' ids. The services that also stand in the mail app use the ids of
 * [DualModeService]; the search app is registered as "Search".
 */
class PortalAppIdProviderImpl private constructor() {

    companion object : PortalAppIdProvider {

        /** Not an app: opens the mail app's own notification settings among the apps' ones. */
        const val NOTIFICATIONS_SETTINGS_APP_ID = "NotificationsSettings"

        override val calendarAppId: String = DualModeService.CALENDAR.portalServiceId

        override val marusiaAppId: String = DualModeService.MARUSIA.portalServiceId

        override val todoAppId: String = DualModeService.TODO.portalServiceId

        override val pulseAppId: String = "pulse"

        override val cloudAppId: String = "cloud"

        override val searchAppId: String = "Search"

        override val defaultAppId: String = "MailApp"
    }
}
