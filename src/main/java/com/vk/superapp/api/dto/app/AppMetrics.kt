/*
 * Bundles an app identifier with its start, load, DNS lookup, render and init timings.
 */
package com.vk.superapp.api.dto.app

data class AppMetrics(
    val appId: Long,
    val startTime: Long,
    val loadTime: Long,
    val dnsLookupTime: Long,
    val renderTime: Long,
    val appInitTime: Long
)
