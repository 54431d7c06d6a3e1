/*
 * Gives out a new BaseWebViewWrapperImpl on each createWrapper call, passing in the logger and
 * analytics this factory was built with.
 */
package ru.pelraro.portal.app.adapter.web.wrapper

import android.webkit.WebView
import ru.pelraro.portal.app.adapter.analytics.Analytics
import ru.pelraro.portal.app.adapter.analytics.EmptyAnalytics
import ru.pelraro.portal.app.adapter.logger.EmptyLogger
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.webcomponent.configurator.UserAgentConfigurator

/**
 * Without arguments it falls back to EmptyLogger and EmptyAnalytics; WrapperFactoryCreator passes
 * Portal's instances.
 */
internal class WrapperFactoryImpl(private val logger: Logger = EmptyLogger(),
                                  private val analytics: Analytics = EmptyAnalytics()) : WrapperFactory {

    override fun createWrapper(webView: WebView?, userConfigurator: UserAgentConfigurator): BaseWebViewWrapper {
        return BaseWebViewWrapperImpl(webView, userConfigurator, logger, analytics)
    }
}
