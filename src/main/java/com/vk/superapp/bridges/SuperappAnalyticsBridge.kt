package com.vk.superapp.bridges

/** The app's own analytics, which the kit reports its events to. */
interface SuperappAnalyticsBridge {

    /** Reports the event [name] with [params]. */
    fun trackEvent(name: String, params: Map<String, String>)
}
