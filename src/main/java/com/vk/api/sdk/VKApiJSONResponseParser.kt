package com.vk.api.sdk

import org.json.JSONObject

/** Reads a method's answer (the whole JSON body) into its result. */
fun interface VKApiJSONResponseParser<T> {
    fun parse(responseJson: JSONObject): T
}
