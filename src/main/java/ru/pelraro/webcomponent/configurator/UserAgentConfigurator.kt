package ru.pelraro.webcomponent.configurator

import ru.pelraro.webcomponent.client.ObservableWebViewClient

/**
 * Sets a WebView's user agent and client. [configure] runs before each page load, for
 * configurators that apply the user agent then; [UserAgentConfiguratorImpl] applies it at once.
 */
interface UserAgentConfigurator {

    var webViewClient: ObservableWebViewClient?

    fun setUserAgent(userAgent: String)

    fun configure() {}

    fun release()
}
