package ru.pelraro.portal

import android.app.Application
import ru.pelraro.calendar.api.tools.CalendarTools
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.kit.config.AppAdapterResolver
import ru.pelraro.portal.kit.config.MarusiaHostResolver
import ru.pelraro.portal.kit.config.PortalMailAppConfiguration
import ru.pelraro.portal.kit.config.search.SearchHostResolver
import ru.pelraro.portal.kit.configuration.PortalKitConfiguration

class PortalKitInitializerImpl {

    fun createConfiguration(
        app: Application,
        isDebug: Boolean,
        appAdapterResolver: AppAdapterResolver,
        marusiaHostResolver: MarusiaHostResolver,
        configuration: PortalMailAppConfiguration,
        searchHostResolver: SearchHostResolver,
        logger: Logger,
        calendarTool: CalendarTools
    ) =
        PortalKitConfiguration(
            // app properties
            versionCode = 0,
            versionName = "",
            localAppAdapters = mutableListOf(appAdapterResolver.resolve()),
            searchAppId = "",
            // hosts
            visitCardHosts = emptyList(),
            serviceInfoHosts = emptyList(),
            oathTokenHosts = emptySet(),
            supportedDeeplinkHosts = emptyList()
        )
}
