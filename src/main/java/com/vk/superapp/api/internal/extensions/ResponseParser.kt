package com.vk.superapp.api.internal.extensions

import org.json.JSONObject

/** Reads a call's whole JSON answer into its result. */
fun interface ResponseParser<T> {
    fun parse(responseJson: JSONObject): T
}
