package ru.pelraro.portal.app.adapter.web.wrapper

import ru.pelraro.portal.app.adapter.web.WebEventsInterface
import ru.pelraro.portal.app.adapter.web.config.WebViewEventsConfig
import ru.pelraro.webcomponent.wrapper.WebViewWrapper

/** A portal app's WebView, with its JavaScript bridge attached while enabled. */
interface BaseWebViewWrapper : WebViewWrapper {

    val webEventsInterface: WebEventsInterface?

    fun enableWebEventsInterface(config: WebViewEventsConfig)

    fun disableWebEventsInterface(config: WebViewEventsConfig)
}
