package com.vk.superapp.api.generated.vkStart

import com.google.gson.reflect.TypeToken
import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.api.generated.vkStart.dto.VkStartInputActivityDto
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

interface VkStartService {

    /**
     * Imports the user's workouts. The activities go out as one JSON array string under
     * "activities"; an empty list is sent as "[]".
     */
    fun vkStartImportActivities(activities: List<VkStartInputActivityDto>): ApiMethodCall<BaseOkResponseDto> =
        InternalApiMethodCall("vkStart.importActivities", {
            GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response
        }).apply {
            addParam("activities", GsonHolder.gson.toJson(activities))
        }
}

/**
 * Named like a constructor so callers write VkStartService(). Every member has a default body.
 */
fun VkStartService(): VkStartService = object : VkStartService {}
