package com.vk.api.generated.vkStart.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The figures of one imported activity; a figure the source did not measure is left out. */
@Parcelize
data class VkStartInputActivityProgressDto(
    @SerializedName("distance_meters")
    val distanceMeters: Int? = null,
    @SerializedName("calories_kcal")
    val caloriesKcal: Int? = null,
    @SerializedName("avg_pace_seconds")
    val avgPaceSeconds: Int? = null,
    @SerializedName("duration_ms")
    val durationMs: Long? = null,
    @SerializedName("duration_seconds")
    val durationSeconds: Int? = null,
    @SerializedName("altitude_meters")
    val altitudeMeters: Int? = null,
    @SerializedName("avg_pulse")
    val avgPulse: Int? = null,
    @SerializedName("cadence_spm")
    val cadenceSpm: Int? = null
) : Parcelable
