package com.vk.superapp.api.dto.vkworkout

/**
 * One workout that the user imports from a fitness source: its [id] there, [title] and [subType],
 * the [source] device or app, its [type], its [details], and its span in epoch milliseconds
 * ([endTime] null while it has none).
 */
data class WorkoutData(
    val id: String,
    val title: String?,
    val subType: String?,
    val source: String?,
    val type: WorkoutType,
    val details: Details,
    val startTime: Long,
    val endTime: Long?
) {
    enum class WorkoutType {
        RUNNING,
        SWIMMING,
        BIKING,
        OTHER
    }

    /** The workout's figures: meters, kilocalories, seconds per kilometer, pulse, steps per minute. */
    data class Details(
        val distance: Int?,
        val calories: Int?,
        val paceSeconds: Int?,
        val activeTimeMs: Long?,
        val activeTimeSeconds: Int?,
        val altitudeGainMeters: Int?,
        val avgPulse: Int?,
        val cadenceSteps: Int?
    )
}
