package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOPortalMapper : DTOMapper<DTOConfiguration.Config.Portal, Configuration.Portal> {

    /** The portal's notifications are sent for all apps, a custom filter of them, or "none". */
    override fun map(from: DTOConfiguration.Config.Portal): Configuration.Portal {
        val notifications = from.notifications
        return Configuration.Portal(
            from.isPortalModeEnabled,
            Configuration.Portal.Notifications(
                notifications.enabled != "none",
                notifications.isSummaryTextEnabled,
                notifications.isUniqueAppIconsEnabled
            ),
            from.feedCardId
        )
    }
}
