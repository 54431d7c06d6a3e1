/*
 * Builds the web view settings from the remote config. The flags, domains and schemes are copied
 * as they come, and the events section's analytics pattern is compiled here.
 */
package ru.pelraro.config.dto

import java.util.regex.Pattern
import ru.pelraro.config.Configuration
import ru.pelraro.config.MailWebViewEventsConfig
import ru.pelraro.mailapp.DTOConfiguration

class DTOWebConfigMapper : DTOMapper<DTOConfiguration.Config.WebviewConfig, Configuration.WebViewConfig> {

    override fun map(from: DTOConfiguration.Config.WebviewConfig): Configuration.WebViewConfig {
        // Pattern.compile throws PatternSyntaxException on a malformed analytics regex, so one bad
        // value fails the whole mapping.
        val event = from.webviewEvent
        return Configuration.WebViewConfig(
            from.isTrustedUrlsLoadingViewEnabled,
            from.isThirdPartyCookiesEnabled,
            from.isWebviewDomStorageEnabled,
            from.isDarkThemeEnabled,
            from.innerDomains,
            from.urlSchemesForWebview,
            MailWebViewEventsConfig(event.isLoggingEnabled, Pattern.compile(event.analyticsRegex), event.ampFallbackLogTags),
            Configuration.WebViewConfig.MediaQueriesConfig(from.darkosha.isDarkModeMediaQuery)
        )
    }
}
