/*
 * Converts an ApiMethodCall into a BaseWebApiRequest by copying its API version, method name and
 * parameter map, and prepares requests that are sent without a user token. One converter returns
 * the raw response JSONObject unchanged; the other wraps that JSON in a JSONObjectGsonReader and
 * passes it to the call's own parser.
 */
package com.vk.superapp.api.internal.extensions

import com.vk.common.api.generated.ApiMethodCall
import com.vk.core.util.JSONObjectGsonReader
import com.vk.superapp.api.analytics.RegistrationStatParamsFactory
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Adds the registration analytics parameters first, then drops the access token and marks the
 * request as anonymous and allowed without auth.
 */
fun <T> WebApiRequest<T>.addBaseAuthParams(): WebApiRequest<T> = apply {
    addRegistrationStatsFields()
    forceRemoveAccessToken(true)
    allowNoAuth()
    setAnonymous(true)
}

internal fun WebApiRequest<*>.addRegistrationStatsFields() {
    RegistrationStatParamsFactory()
        .analyticParams
        .forEach {
            param(it.first, it.second)
        }
}

internal fun <T> ApiMethodCall<T>.toJsonWebApiRequest(): WebApiRequest<JSONObject> {
    val webApiRequest = BaseWebApiRequest(
        apiVersion, ResponseParser { it }, methodName
    )
    webApiRequest.params.putAll(paramsMap)
    // The cast holds because the identity ResponseParser makes parse return the response
    // JSONObject itself.
    return webApiRequest as WebApiRequest<JSONObject>
}

internal fun <T> ApiMethodCall<T>.toWebApiRequest(): WebApiRequest<T> {
    val webApiRequest = BaseWebApiRequest(
        apiVersion, ResponseParser { parser.parseResponse(JSONObjectGsonReader(it)) }, methodName
    )
    webApiRequest.params.putAll(paramsMap)
    return webApiRequest as WebApiRequest<T>
}
