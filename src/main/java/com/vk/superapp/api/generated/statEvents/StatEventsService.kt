package com.vk.superapp.api.generated.statEvents

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

/**
 * The statistics event methods. The events go out as one JSON array in "events"; the callers
 * ignore the answer's value and only wait for it.
 */
interface StatEventsService {

    /**
     * deviceId is sent only when non-null, as in stats.trackEvents.
     */
    fun statEventsAdd(events: List<JsonObject>, deviceId: String? = null): ApiMethodCall<BaseOkResponseDto> =
        eventsCall("statEvents.add", events).apply {
            deviceId?.let { addParam("device_id", it) }
        }

    fun statEventsAddAnonymously(events: List<JsonObject>): ApiMethodCall<BaseOkResponseDto> =
        eventsCall("statEvents.addAnonymously", events)

    fun statEventsAddSAKMobile(events: List<JsonObject>): ApiMethodCall<BaseOkResponseDto> =
        eventsCall("statEvents.addSAKMobile", events)

    fun statEventsAddSAKMobileAnonymously(events: List<JsonObject>): ApiMethodCall<BaseOkResponseDto> =
        eventsCall("statEvents.addSAKMobileAnonymously", events)

    private fun eventsCall(method: String, events: List<JsonObject>): InternalApiMethodCall<BaseOkResponseDto> {
        val call = InternalApiMethodCall(method) { it.parseOkResponse() }
        call.addParam("events", GsonHolder.gson.toJson(events))
        return call
    }

    private fun JsonReader.parseOkResponse(): BaseOkResponseDto =
        GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(this,
            TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response
}

/**
 * Named like a constructor so callers write StatEventsService(). Every member has a default body.
 */
fun StatEventsService(): StatEventsService = object : StatEventsService {}
