package com.vk.superapp.api.generated.vkRun

import com.google.gson.JsonElement
import com.vk.api.generated.vkRun.dto.VkRunImportSourceDto
import com.vk.api.generated.vkRun.dto.VkRunSetStepsSourceDto
import com.vk.api.generated.vkRun.dto.VkRunStepsListItemDto
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.rootResponseParser

/**
 * The step counter methods. The answers are read by no caller and stay raw JSON; a nullable
 * argument left as null is not sent.
 */
interface VkRunService {

    /** The days go as one JSON array. */
    fun vkRunImport(
        list: List<VkRunStepsListItemDto>,
        type: String? = null,
        source: VkRunImportSourceDto
    ): ApiMethodCall<JsonElement> = InternalApiMethodCall(
        "vkRun.import", rootResponseParser<JsonElement>(JsonElement::class.java)
    ).apply {
        addParam("list", GsonHolder.gson.toJson(list))
        addParam("type", type)
        addParam("source", source.value)
    }

    fun vkRunSetSteps(
        date: String,
        steps: Int,
        distance: Int,
        manualSteps: Int? = null,
        manualDistance: Int? = null,
        type: String? = null,
        source: VkRunSetStepsSourceDto
    ): ApiMethodCall<JsonElement> = InternalApiMethodCall(
        "vkRun.setSteps", rootResponseParser<JsonElement>(JsonElement::class.java)
    ).apply {
        addParam("date", date)
        addParam("steps", steps, 0)
        addParam("distance", distance, 0)
        if (manualSteps != null) addParam("manual_steps", manualSteps, 0)
        if (manualDistance != null) addParam("manual_distance", manualDistance, 0)
        addParam("type", type)
        addParam("source", source.value)
    }
}

/**
 * Named like a constructor so callers write VkRunService(). Every member has a default body.
 */
fun VkRunService(): VkRunService = object : VkRunService {}
