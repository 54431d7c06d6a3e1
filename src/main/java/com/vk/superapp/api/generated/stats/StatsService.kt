/*
 * Builds request objects for two stats endpoints. Each public method creates an
 * InternalApiMethodCall named after the remote method, hands it a private JsonReader parser, adds
 * only the arguments that are non-null, and returns it without sending anything. Both parsers
 * unwrap the same RootResponseDto<BaseOkResponseDto> envelope.
 */
package com.vk.superapp.api.generated.stats

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

@Suppress("FunctionName", "Unused", "RedundantVisibilityModifier")
interface StatsService {
    public fun statsTrackEvents(events: String, deviceId: String? = null): ApiMethodCall<BaseOkResponseDto> {
        val _args = InternalApiMethodCall("stats.trackEvents") {
            it.parseTrackEventsResponse()
        }
        _args.addParam("events", events)
        deviceId?.let { _args.addParam("device_id", it) }
        return _args
    }

    public fun statsTrackVisitor(appId: Int? = null): ApiMethodCall<BaseOkResponseDto> {
        val _args = InternalApiMethodCall("stats.trackVisitor") {
            it.parseTrackVisitorResponse()
        }
        // A null appId leaves app_id out of the request; otherwise it is added with min = 0, the
        // same bound as APP_ID_MIN below.
        appId?.let { _args.addParam("app_id", it, min = 0) }
        return _args
    }

    /**
     * getParameterized keeps the inner type argument, so Gson builds a BaseOkResponseDto inside
     * the envelope rather than a generic map.
     */
    private fun JsonReader.parseTrackEventsResponse() =
            GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(this,
            TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response

    private fun JsonReader.parseTrackVisitorResponse() =
            GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(this,
            TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response

    public object StatsTrackVisitorRestrictions {
        public const val APP_ID_MIN: Long = 0
    }
}

/**
 * This factory shares the interface's name, so callers get constructor-style syntax for an
 * instance that uses every default body.
 */
fun StatsService(): StatsService = object : StatsService {}
