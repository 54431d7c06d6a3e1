package com.vk.superapp.browser.internal.bridges

import android.webkit.WebView
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.superapp.core.errors.VkAppsErrors
import com.vk.superapp.core.utils.ThreadUtils
import com.vk.superapp.js.bridge.handlers.JsBaseHandlers
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * The page side of a mini app's bridge: it keeps which calls are under way with their request ids,
 * and sends each answer to the page as a VKWebAppEvent of type fullName + "Result" or + "Failed".
 */
abstract class BaseWebBridge : JsBaseHandlers {

    private var webView: WebView? = null

    private val runningMethods: MutableSet<JsApiMethodType> = ConcurrentHashMap.newKeySet()

    private val requestIds = ConcurrentHashMap<JsApiMethodType, String>()

    /** The web view whose page this bridge answers. */
    open fun init(webView: WebView?) {
        this.webView = webView
    }

    override fun requireWebview(): WebView? = webView

    /** The page is closed: the bridge lets go of its web view and forgets the calls under way. */
    open fun release() {
        webView = null
        runningMethods.clear()
        requestIds.clear()
    }

    /**
     * A call has come: it is running until answered, with the request_id of [data] if any. False
     * when it must not run; the bridge has then answered the page itself.
     */
    open fun onJsApiCalled(method: JsApiMethodType, data: String?): Boolean {
        val requestId = data?.let { runCatching { JSONObject(it).optString(REQUEST_ID) }.getOrNull() }
        if (requestId.isNullOrEmpty()) requestIds.remove(method) else requestIds[method] = requestId
        runningMethods.add(method)
        return true
    }

    /** A call of [method] is under way and not answered yet. */
    fun isAlreadyRunning(method: JsApiMethodType): Boolean = method in runningMethods

    fun sendEventSuccess(jsMethod: JsApiMethodType, data: JSONObject) {
        finish(jsMethod)?.let { data.put(REQUEST_ID, it) }
        sendEvent(jsMethod.fullName + "Result", data)
    }

    fun sendEventFailed(jsMethod: JsApiMethodType, error: VkAppsErrors.Client = VkAppsErrors.Client.UNKNOWN_ERROR) {
        sendEventFailed(jsMethod, error.toJSON())
    }

    /** [error] with [description] in its data, telling the page what went wrong. */
    fun sendEventFailed(jsMethod: JsApiMethodType, error: VkAppsErrors.Client, description: String) {
        val json = error.toJSON()
        json.getJSONObject("error_data").put("error_description", description)
        sendEventFailed(jsMethod, json)
    }

    /** An API error goes to the page with its code and message; any other as an unknown error. */
    fun sendEventFailed(jsMethod: JsApiMethodType, error: Throwable) {
        val json = if (error is VKApiExecutionException) {
            JSONObject()
                .put("error_type", "api_error")
                .put(
                    "error_data",
                    JSONObject()
                        .put("error_code", error.code)
                        .put("error_msg", error.errorMsg)
                )
        } else {
            VkAppsErrors.Client.UNKNOWN_ERROR.toJSON()
        }
        sendEventFailed(jsMethod, json)
    }

    fun sendEventFailed(jsMethod: JsApiMethodType, error: JSONObject) {
        finish(jsMethod)?.let { error.put(REQUEST_ID, it) }
        sendEvent(jsMethod.fullName + "Failed", error)
    }

    /** Sends [event] at once, outside any call. */
    fun sendEventInstantly(event: JsApiEvent, data: JSONObject) {
        sendEvent(event.fullName, data)
    }

    private fun finish(method: JsApiMethodType): String? {
        runningMethods.remove(method)
        return requestIds.remove(method)
    }

    private fun sendEvent(type: String, data: JSONObject) {
        val event = JSONObject().put("detail", JSONObject().put("type", type).put("data", data))
        ThreadUtils.runUiThread { sendJavascriptEvent(event.toString()) }
    }

    companion object {
        private const val REQUEST_ID = "request_id"

        /** The data of a plain success: {"result": true}. */
        @JvmStatic
        fun createSuccessData(): JSONObject = JSONObject().put("result", true)
    }
}
