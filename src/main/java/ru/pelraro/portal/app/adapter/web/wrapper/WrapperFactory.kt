package ru.pelraro.portal.app.adapter.web.wrapper

import android.webkit.WebView
import ru.pelraro.webcomponent.configurator.UserAgentConfigurator

/** Makes the wrappers of a portal app's web views. */
interface WrapperFactory {
    fun createWrapper(webView: WebView?, userConfigurator: UserAgentConfigurator): BaseWebViewWrapper
}
