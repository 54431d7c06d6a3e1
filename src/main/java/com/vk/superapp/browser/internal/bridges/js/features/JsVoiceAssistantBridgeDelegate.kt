/*
 * Forwards a web-app voice-assistant event to the assistant by opening a link built from the
 * request, then reports success or failure on the bridge. The request must carry "event_name", and
 * an optional Base64 "event_data" value is decoded and appended as a query parameter. Analytics
 * tracking runs inside its own try block so that its errors cannot change the reply.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import android.util.Base64
import com.vk.core.extensions.getOptStringOrNull
import com.vk.superapp.bridges.superappLinksBridge
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONException
import org.json.JSONObject

/**
 * Delegate that handles voice-assistant event forwarding (VKWebAppVoiceAssistantPerformEvent).
 */
class JsVoiceAssistantBridgeDelegate(
    private val bridge: JsVkBrowserCoreBridge
) {

    @Suppress("CyclomaticComplexMethod", "LongMethod")
    internal fun delegateVKWebAppVoiceAssistantPerformEvent(data: String?) {
        val type = JsApiMethodType.VOICE_ASSISTANT_PERFORM_EVENT
        // A request of this type that arrives while one is already running returns here without
        // this method sending any event.
        if (bridge.isAlreadyRunning(type)) return
        if (!bridge.onJsApiCalled(type, data)) return
        if (data == null) {
            bridge.sendEventFailed(type, VkAppsErrors.Client.MISSING_PARAMS)
            return
        }
        try {
            val json = JSONObject(data)
            val eventName = json.getString("event_name")
            val eventData = json.getOptStringOrNull("event_data")
                ?.let { String(Base64.decode(it, Base64.DEFAULT)) }
            val eventDataString = eventData?.let { "&event_data=$it" } ?: ""
            val url = "vk.me/marusia?event_name=$eventName$eventDataString"
            // Without a context no link can be opened, so a failure event with no error code is
            // sent instead.
            bridge.context?.let { context ->
                superappLinksBridge.openLink(context, url)
                try {
                    bridge.presenter?.bridgeAnalytics
                        ?.trackBridgeEvent(type.fullName, null)
                } catch (t: Throwable) {
                    // analytics failures must not break the event
                }
                bridge.sendEventSuccess(JsApiMethodType.VOICE_ASSISTANT_PERFORM_EVENT, BaseWebBridge.createSuccessData())
            } ?: bridge.sendEventFailed(JsApiMethodType.VOICE_ASSISTANT_PERFORM_EVENT)
        } catch (e: JSONException) {
            bridge.sendEventFailed(JsApiMethodType.VOICE_ASSISTANT_PERFORM_EVENT, e)
        } catch (e: IllegalArgumentException) {
            // event_data that is not valid base64 is reported as a generic failure.
            bridge.sendEventFailed(JsApiMethodType.VOICE_ASSISTANT_PERFORM_EVENT)
        }
    }
}
