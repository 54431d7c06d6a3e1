package com.vk.superapp.browser.internal.bridges

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.core.errors.VkAppsErrors
import com.vk.superapp.core.utils.WebLogger
import com.vk.superapp.js.bridge.Responses
import com.vk.superapp.js.bridge.events.BaseEvent
import com.vk.superapp.js.bridge.events.EventNames
import org.json.JSONObject

/** Reads the parameters of typed bridge events and makes their client errors. */
object EventFactory {

    private val gson = Gson()

    /**
     * The parameters of [eventName] read from [payload]; null when they cannot be read, after the
     * page heard an invalid-parameters error made by [errorCreator].
     */
    fun <T : BaseEvent.Parameters> parseParams(
        payload: String,
        clazz: Class<T>,
        eventName: EventNames,
        bridge: JsVkBrowserCoreBridge,
        errorCreator: ErrorCreator
    ): T? = try {
        gson.fromJson(payload, clazz)
    } catch (e: JsonParseException) {
        WebLogger.e(e)
        bridge.sendError(eventName, errorCreator.wrapClientError(createInvalidParamsError(eventName, bridge)))
        null
    }

    /** The client error of parameters that are missing or wrong. */
    fun createInvalidParamsError(eventName: EventNames, bridge: JsVkBrowserCoreBridge): Responses.ClientError =
        clientError(VkAppsErrors.Client.INVALID_PARAMS.toJSON())

    /** The client error of [error]: an API error with its code and message, else an unknown error. */
    fun createError(eventName: EventNames, bridge: JsVkBrowserCoreBridge, error: Throwable): Responses.ClientError =
        if (error is VKApiExecutionException) {
            Responses.ClientError(
                errorType = "api_error",
                errorData = mapOf("error_code" to error.code, "error_msg" to error.errorMsg)
            )
        } else {
            clientError(VkAppsErrors.Client.UNKNOWN_ERROR.toJSON())
        }

    private fun clientError(json: JSONObject): Responses.ClientError {
        val data = json.optJSONObject("error_data")
        return Responses.ClientError(
            errorType = json.optString("error_type"),
            errorData = data?.let { d -> d.keys().asSequence().associateWith { d.get(it) } }
        )
    }
}
