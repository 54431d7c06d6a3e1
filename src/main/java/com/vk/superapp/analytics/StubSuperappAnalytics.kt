package com.vk.superapp.analytics

import com.vk.superapp.bridges.SuperappAnalyticsBridge

/** The analytics of a kit whose tracking is disabled: events go nowhere. */
object StubSuperappAnalytics : SuperappAnalyticsBridge {

    override fun trackEvent(name: String, params: Map<String, String>) = Unit

    override fun updateParams(params: SuperappAnalyticsBridge.Params) = Unit
}
