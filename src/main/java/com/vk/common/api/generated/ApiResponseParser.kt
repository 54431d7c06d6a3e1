package com.vk.common.api.generated

import com.google.gson.stream.JsonReader

/** Reads an API method's answer (the whole JSON body) into its result. */
fun interface ApiResponseParser<T> {
    fun parseResponse(reader: JsonReader): T
}
