package com.vk.superapp.analytics

import com.my.tracker.MyTracker
import com.vk.superapp.bridges.SuperappAnalyticsBridge

/** The kit's default analytics: each event goes to MyTracker, its name after the config's prefix. */
class MyTrackerAnalytics(private val config: MyTrackerAnalyticsConfig) : SuperappAnalyticsBridge {

    override fun trackEvent(name: String, params: Map<String, String>) {
        MyTracker.trackEvent(config.eventsNamePrefix + name, params)
    }

    /** MyTracker names the user by their VK id. */
    override fun updateParams(params: SuperappAnalyticsBridge.Params) {
        MyTracker.getTrackerParams().setVkId(params.userId.value.toString())
    }
}
