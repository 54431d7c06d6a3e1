package com.vk.api.generated.vkRun.dto

import com.google.gson.annotations.SerializedName

/**
 * One day of vkRun.import: its date (ISO with the zone offset), the steps and distance counted and the part entered by hand.
 */
data class VkRunStepsListItemDto(
    @SerializedName("date")
    val date: String,
    @SerializedName("steps")
    val steps: Int,
    @SerializedName("distance")
    val distance: Int,
    @SerializedName("manual_steps")
    val manualSteps: Int? = null,
    @SerializedName("manual_distance")
    val manualDistance: Int? = null
)
