package com.vk.superapp.analytics

/** How the kit's default analytics reports to MyTracker (SuperappKitConfig.Builder sets it). */
data class MyTrackerAnalyticsConfig(
    val isAnalyticsDisabled: Boolean = false,
    val myTrackerId: String? = null,
    val eventsNamePrefix: String = "",
    val shouldInitTracker: Boolean = true
)
