/*
 * Converts workout records into activity DTOs for the vkStart API, copying progress details and
 * converting times. Start and end are sent twice, once as whole seconds and once as the original
 * milliseconds, and a null end time stays null in both forms.
 */
package com.vk.superapp.api.contract.mappers

import com.vk.api.generated.vkStart.dto.VkStartInputActivityDto
import com.vk.api.generated.vkStart.dto.VkStartInputActivityDto.TypeDto
import com.vk.api.generated.vkStart.dto.VkStartInputActivityProgressDto
import com.vk.superapp.api.dto.vkworkout.WorkoutData
import java.util.concurrent.TimeUnit

public class VkWorkoutMapper {

    public fun mapToVkActivityList(data: List<WorkoutData>): List<VkStartInputActivityDto> =
        data.map { workout ->
            VkStartInputActivityDto(
                id = workout.id,
                title = workout.title.orEmpty(),
                subType = workout.subType,
                device = workout.source,
                progress = VkStartInputActivityProgressDto(
                    distanceMeters = workout.details.distance,
                    caloriesKcal = workout.details.calories,
                    avgPaceSeconds = workout.details.paceSeconds,
                    durationMs = workout.details.activeTimeMs,
                    durationSeconds = workout.details.activeTimeSeconds,
                    altitudeMeters = workout.details.altitudeGainMeters,
                    avgPulse = workout.details.avgPulse ?: 0,
                    cadenceSpm = workout.details.cadenceSteps
                ),
                begin = TimeUnit.MILLISECONDS.toSeconds(workout.startTime).toInt(),
                end = workout.endTime?.let { TimeUnit.MILLISECONDS.toSeconds(it).toInt() },
                tsBegin = workout.startTime,
                tsEnd = workout.endTime,
                type = when (workout.type) {
                    // The when has no else branch, so a new workout type will not compile until it
                    // is mapped here. BIKING maps to CYCLING, and OTHER is sent as RUNNING.
                    WorkoutData.WorkoutType.RUNNING -> TypeDto.RUNNING
                    WorkoutData.WorkoutType.SWIMMING -> TypeDto.SWIMMING
                    WorkoutData.WorkoutType.BIKING -> TypeDto.CYCLING
                    WorkoutData.WorkoutType.OTHER -> TypeDto.RUNNING
                }
            )
        }
}
