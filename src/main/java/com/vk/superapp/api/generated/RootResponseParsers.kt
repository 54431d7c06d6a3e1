package com.vk.superapp.api.generated

import com.google.gson.reflect.TypeToken
import com.vk.common.api.generated.ApiResponseParser
import java.lang.reflect.Type

/**
 * Reads the "response" field of an answer as [type], as each service method's own parser does
 * (RootResponseDto rebuilt with TypeToken, so Gson knows the generic type).
 */
internal fun <T> rootResponseParser(type: Type): ApiResponseParser<T> = ApiResponseParser {
    GsonHolder.gson.fromJson<RootResponseDto<T>>(
        it,
        TypeToken.getParameterized(RootResponseDto::class.java, type).type
    ).response
}

/** The type of a list of [itemClass], for [rootResponseParser]. */
internal fun listType(itemClass: Class<*>): Type = TypeToken.getParameterized(List::class.java, itemClass).type
