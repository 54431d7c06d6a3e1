/*
 * Base for tab adapters that show a web page: the tab's fragment is a BaseWebAuthFragment opened
 * at getStartUrl() for this appId, and feature registration stores the WebConfig in that app's
 * Portal locator.
 */
package ru.pelraro.portal.app.adapter.web

import android.content.Context

import androidx.annotation.CallSuper

import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.di.FeatureRegistrar
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.web.config.WebConfig
import ru.pelraro.portal.app.adapter.web.ui.BaseWebAuthFragment

abstract class BaseWebAppAdapter(
    private val webConfig: WebConfig = WebConfig(),
) : TabAppAdapter {

    open fun getStartUrl() = ""

    override fun createFragment() = BaseWebAuthFragment.newInstance(getStartUrl(), appId)

    /**
     * Overrides must call super, or the WebConfig never reaches the locator.
     */
    @CallSuper
    override fun registerFeatures(context: Context, featureRegistrar: FeatureRegistrar) {
        Portal.getLocator(appId).register(WebConfig::class.java, webConfig)
    }
}
