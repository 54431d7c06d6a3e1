/*
 * Builds one object that hands out per-area configuration adapters for the portal mail app, each
 * implementing a nested interface of PortalMailAppConfiguration. Most adapters wrap the same
 * Configuration instance. The web view adapter also takes the WebViewLinkProvider, and the search
 * adapter wraps the separately passed SearchConfig instead. Every adapter is created eagerly in
 * the constructor and kept in a field for the object's lifetime.
 */
package ru.pelraro.setup

import ru.pelraro.config.Configuration
import ru.pelraro.logic.search.SearchConfig
import ru.pelraro.portal.kit.config.PortalMailAppConfiguration
import ru.pelraro.webcomponent.utils.WebViewLinkProvider

internal class PortalMailAppConfigurationImpl(
    config: Configuration,
    searchConfiguration: SearchConfig,
    webViewLinkProvider: WebViewLinkProvider
) : PortalMailAppConfiguration {

    /**
     * These are built once per instance, and all but the search adapter share the single
     * Configuration reference passed in, so they read from the same source.
     */
    private val generalConfig = GeneralConfigurationImpl(config)
    private val webViewConfig = WebViewConfigurationImpl(config, webViewLinkProvider)
    val calendarConfig = CalendarConfigurationImpl(config)
    private val todoConfig = TodoConfigurationImpl(config)
    private val marusiaConfig = MarusiaConfigurationImpl(config)
    private val pulseConfig = PulseConfigurationImpl(config)
    private val cloudConfig = CloudConfigurationImpl(config)
    /**
     * Wraps the SearchConfig argument, not Configuration; the constructor parameter is renamed so
     * that this field can take the name searchConfig.
     */
    private val searchConfig = SearchConfigImpl(searchConfiguration)

    /**
     * Returns the instance created at construction, so every call yields the same object.
     */
    override fun getCalendarConfiguration(): PortalMailAppConfiguration.CalendarConfiguration {
        return calendarConfig
    }

    class GeneralConfigurationImpl(private val config: Configuration) :
        PortalMailAppConfiguration.GeneralConfiguration

    class WebViewConfigurationImpl(
        private val config: Configuration,
        private val webViewLinkProvider: WebViewLinkProvider
    ) : PortalMailAppConfiguration.WebViewConfiguration

    class CalendarConfigurationImpl(private val config: Configuration) :
        PortalMailAppConfiguration.CalendarConfiguration

    /**
     * Unlike its siblings, this adapter takes no constructor arguments and therefore reads nothing
     * from Configuration.
     */
    class MailCalendarOfflineModeConfiguration :
        PortalMailAppConfiguration.CalendarOfflineModeConfiguration

    class TodoConfigurationImpl(private val config: Configuration) :
        PortalMailAppConfiguration.TodoConfiguration

    class MarusiaConfigurationImpl(private val config: Configuration) :
        PortalMailAppConfiguration.MarusiaConfiguration

    class PulseConfigurationImpl(private val config: Configuration) :
        PortalMailAppConfiguration.PulseConfiguration

    class CloudConfigurationImpl(private val config: Configuration) :
        PortalMailAppConfiguration.CloudConfiguration

    class SearchConfigImpl(private val config: SearchConfig) :
        PortalMailAppConfiguration.SearchConfiguration

    private class NotificationsConfigurationImpl :
        PortalMailAppConfiguration.NotificationsConfiguration
}
