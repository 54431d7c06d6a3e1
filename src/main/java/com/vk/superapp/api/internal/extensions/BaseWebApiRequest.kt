/*
 * Adapts a ResponseParser to WebApiRequest: the request carries the given API version and method
 * name, and parse hands the response JSON straight to that parser.
 */
package com.vk.superapp.api.internal.extensions

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

internal class BaseWebApiRequest(
    override val apiVersion: String,
    private val responseParser: ResponseParser<Any?>,
    methodName: String
) : WebApiRequest<Any?>(methodName) {
    override fun parse(responseJson: JSONObject): Any? = responseParser.parse(responseJson)
}
