/*
 * Converts URLs into portal deep link actions. applyTabRewrite looks up which portal tab owns the
 * URL's host. Only CALENDAR exists, with hosts taken from the configured calendar URLs. For that
 * tab, the URL and its query parameters are rewritten through CalendarDeeplinkCreator, and any
 * other URL is kept unchanged. The result becomes an OpenPortalDeepLinkAction only when its scheme
 * is "portal", so a URL that stays a web address yields null.
 */
package ru.pelraro.logic.navigation.segue

import android.content.Context
import android.net.Uri
import ru.pelraro.calendar.tools.CalendarDeeplinkCreator
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.navigation.NavigatorPendingAction
import ru.pelraro.logic.navigation.pending.OpenPortalDeepLinkAction
import ru.pelraro.portal.PortalAppIdProviderImpl
import ru.pelraro.utils.Locator
import ru.pelraro.utils.getQueryParameters

class PortalSegue(context: Context) : ContextualSegue(context) {

    enum class PortalTabsEnum(val appUniqueId: String) {
        CALENDAR(PortalAppIdProviderImpl.calendarAppId) {
            override fun getUrlHosts(config: Configuration?): List<String> {
                // A null configuration gives an empty list, and a calendar URL without a host
                // contributes "".
                return config?.calendarTodoConfig?.calendarUrls
                        ?.map { Uri.parse(it).host ?: "" } ?: emptyList()
            }
        };

        abstract fun getUrlHosts(config: Configuration? = null): List<String>
    }

    /**
     * Captured once at construction, so tab host lookups use this snapshot.
     */
    private val configuration: Configuration = Locator.from(context)
            .locate(ConfigurationRepository::class.java)
            .configuration

    override fun getPendingAction(url: String): NavigatorPendingAction? {
        val newUrl = applyTabRewrite(url) { type, params ->
            when (type) {
                // A null tab, meaning no host matched, falls to the else branch and the URL is
                // kept as is.
                PortalTabsEnum.CALENDAR -> createCalendarDeeplink(url, params)
                else -> url
            }
        }
        return createPortalDeepLinkAction(newUrl)
    }

    private fun createPortalDeepLinkAction(url: String): NavigatorPendingAction? {
        val uri = Uri.parse(url)
        return if (uri.scheme == "portal") {
            return OpenPortalDeepLinkAction(appContext, uri)
        } else null
    }

    // Finds the portal tab whose hosts contain the URL's host and lets the block rewrite the URL
    private fun applyTabRewrite(url: String, block: (tabType: PortalTabsEnum?, queryParams: Map<String, String?>) -> String): String {
        // An empty URL skips the host lookup, and its parsed form has no scheme, so the action
        // ends as null.
        if (url.isEmpty()){
            return url
        }
        val uri = Uri.parse(url)
        val queryParams = uri.getQueryParameters()
        // The first tab whose host list contains the URL's host wins, and a URL without a host
        // matches no tab.
        val portalTabType = PortalTabsEnum.values().firstOrNull { tabType ->
            tabType.getUrlHosts(configuration).contains(uri.host)
        }

        return block(portalTabType, queryParams)
    }

    companion object

    private fun createCalendarDeeplink(url: String, params: Map<String, String?>) = CalendarDeeplinkCreator().create(url, params)
}
