package com.vk.location.common

/**
 * How the LocationManager provider asks for locations: how many (0 for no limit), how often and
 * after how much movement.
 */
data class LocationRequestConfig(
    val numUpdates: Int,
    val intervalMs: Long,
    val minDistanceMeters: Float
) {
    companion object Factory {
        /** One location, as soon as there is one. */
        fun forSingleUpdate() = LocationRequestConfig(numUpdates = 1, intervalMs = 0L, minDistanceMeters = 0f)
    }
}
