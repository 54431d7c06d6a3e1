package ru.pelraro.portal.app.adapter.web.config

import java.util.regex.Pattern

/**
 * What a web view's JavaScript bridge logs: whether logging is on, which log tags also go to
 * analytics, and the name under which the bridge is exposed to the page.
 */
interface WebViewEventsConfig {
    val logTagRegex: Pattern
    val isLoggingEnabled: Boolean
    val jsInterfaceName: String
}
