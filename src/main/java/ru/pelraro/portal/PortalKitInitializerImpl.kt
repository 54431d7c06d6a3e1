package ru.pelraro.portal

import android.app.Application
import com.my.mail.R
import ru.pelraro.calendar.CalendarFeatureImpl
import ru.pelraro.calendar.api.tools.CalendarFeature
import ru.pelraro.calendar.api.tools.CalendarTools
import ru.pelraro.logic.portal.DualModeService
import ru.pelraro.marusia.MarusiaReadMailFeatureImpl
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.kit.config.AppAdapterResolver
import ru.pelraro.portal.kit.config.MarusiaHostResolver
import ru.pelraro.portal.kit.config.PortalMailAppConfiguration
import ru.pelraro.portal.kit.config.search.SearchHostResolver
import ru.pelraro.portal.kit.configuration.PortalKitConfiguration
import ru.pelraro.search.SearchAppAdapter
import ru.pelraro.search.marusia.features.MarusiaReadMailFeature
import ru.pelraro.ui.addressbook.AddressBookAppAdapter
import ru.pelraro.ui.moretab.MoreTabAppAdapter

class PortalKitInitializerImpl {

    /**
     * Built as a single expression. defaultAppId is used as both the default and the home app, and
     * it is also the first choosable id.
     */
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
            localAppAdapters = mutableListOf(
                appAdapterResolver.resolve(),
                PortalWebAppAdapter(app, PortalAppIdProviderImpl.calendarAppId, R.string.calendar, R.drawable.ic_calendar_action_rect, 1, false) {
                    // The block registers a new CalendarFeatureImpl under the CalendarFeature
                    // class through the object it receives as it.
                    it.register(CalendarFeature::class.java, CalendarFeatureImpl())
                },
                PortalWebAppAdapter(app, PortalAppIdProviderImpl.todoAppId, R.string.portal_app_todo, R.drawable.ic_todo_action_rect, 2),
                AddressBookAppAdapter(app),
                PortalWebAppAdapter(app, PortalAppIdProviderImpl.marusiaAppId, R.string.menu_item_marusia, R.drawable.ic_for_chooser_marusia, 5, true) {
                    // appId and getStartUrl resolve against the block's receiver, not against this
                    // initializer, which has neither member. The feature therefore receives that
                    // receiver's id and a reference to its start-URL function.
                    it.register(MarusiaReadMailFeature::class.java, MarusiaReadMailFeatureImpl(appId, this::getStartUrl))
                },
                MoreTabAppAdapter()
            ),
            searchAppId = PortalAppIdProviderImpl.searchAppId,
            singleAppAdapters = listOf(SearchAppAdapter(searchHostResolver)),
            // hosts
            visitCardHosts = emptyList(),
            serviceInfoHosts = emptyList(),
            oathTokenHosts = emptySet(),
            supportedDeeplinkHosts = emptyList(),
            choosableAppIds = listOf(
                PortalAppIdProviderImpl.defaultAppId, PortalAppIdProviderImpl.calendarAppId,
                PortalAppIdProviderImpl.todoAppId, DualModeService.ADDRESS_BOOK.portalServiceId
            ),
            defaultAppId = PortalAppIdProviderImpl.defaultAppId,
            homeAppId = PortalAppIdProviderImpl.defaultAppId
        )
}
