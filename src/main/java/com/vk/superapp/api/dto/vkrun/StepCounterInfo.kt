package com.vk.superapp.api.dto.vkrun

/**
 * One day of the step counter: the [steps] and distance ([distanceKm]) counted, and the part the
 * user entered by hand ([manualSteps], [manualDistanceKm]).
 */
data class StepCounterInfo(
    val steps: Int,
    val distanceKm: Float,
    val manualSteps: Int,
    val manualDistanceKm: Float
)
