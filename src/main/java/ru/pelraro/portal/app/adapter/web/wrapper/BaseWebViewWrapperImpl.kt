/*
 * Attaches a JavaScript bridge object to the wrapped WebView and detaches it again, logging each
 * step through a logger tagged "WebViewWrapper". enableWebEventsInterface builds one
 * WebEventsInterfaceImpl from a WebViewEventsConfig and registers it under the config's
 * jsInterfaceName. disableWebEventsInterface removes that name and clears the field, which allows
 * a later enable. The webEventsInterface field is the shared state: while it is non-null, further
 * enables do nothing.
 */
package ru.pelraro.portal.app.adapter.web.wrapper

import android.text.TextUtils
import android.webkit.WebView
import androidx.annotation.CallSuper
import ru.pelraro.portal.app.adapter.analytics.Analytics
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.app.adapter.web.WebEventsInterface
import ru.pelraro.portal.app.adapter.web.WebEventsInterfaceImpl
import ru.pelraro.portal.app.adapter.web.config.WebViewEventsConfig
import ru.pelraro.webcomponent.configurator.UserAgentConfigurator
import ru.pelraro.webcomponent.wrapper.WebViewWrapperImpl

internal open class BaseWebViewWrapperImpl(
        webView: WebView?,
        userConfigurator: UserAgentConfigurator,
        private val logger: Logger,
        private val analytics: Analytics) : WebViewWrapperImpl(webView, userConfigurator), BaseWebViewWrapper {

    companion object {
        private const val TAG = "WebViewWrapper"
        private const val WEB_EVENTS_TAG = "WebEventsInterface"
    }

    private val wrapperLogger: Logger = logger.createLogger(TAG)
    override var webEventsInterface: WebEventsInterface? = null

    @CallSuper
    override fun enableWebEventsInterface(config: WebViewEventsConfig) {
        val interfaceClassName = config.jsInterfaceName
        wrapperLogger.info("On enable web view interfaces. Class name : $interfaceClassName and webEventsInterface = ${webEventsInterface?.hashCode() ?: "null"} . WebView = ${webView?.hashCode() ?: "null"}")

        // Copied to a local val so the null check smart-casts; the inherited webView property
        // cannot be smart-cast directly.
        val view = webView;
        // All three must hold: there is a view, the name is non-empty, and no bridge is attached
        // yet. So a second enable before a disable is a no-op.
        if (view != null && !TextUtils.isEmpty(interfaceClassName) && webEventsInterface == null) {
            webEventsInterface = WebEventsInterfaceImpl(
                    context = view.context.applicationContext,
                    eventsConfig = config,
                    logger = logger.createLogger(WEB_EVENTS_TAG),
                    analytics = analytics
            )
            view.addJavascriptInterface(webEventsInterface!!, interfaceClassName)
        }
    }

    @CallSuper
    override fun disableWebEventsInterface(config: WebViewEventsConfig) {
        val interfaceClassName = config.jsInterfaceName
        wrapperLogger.info("On disable web view interfaces. Class name : $interfaceClassName and webEventsInterface = ${webEventsInterface?.hashCode() ?: "null"} . WebView = ${webView?.hashCode() ?: "null"}")

        // The name removed is read from this config, not remembered from enable. Nothing happens
        // when the name is empty or no bridge is attached.
        if (!TextUtils.isEmpty(interfaceClassName) && webEventsInterface != null) {
            webView?.removeJavascriptInterface(interfaceClassName)
            // This is cleared even when webView is null, so the next enable can attach again.
            webEventsInterface = null
        }
    }

    /**
     * Only adds a log line before the inherited load.
     */
    override fun loadUrl(url: String) {
        wrapperLogger.info("On start load URL : $url")
        super.loadUrl(url)
    }
}
