/*
 * Reads text, title and logo URL from a JSON string and asks the presenter's view to open a QR
 * screen.
 */
package com.vk.superapp.browser.internal.bridges.js

import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONObject

internal class ShowQrAction(
    private val data: String,
    private val bridge: JsVkBrowserCoreBridge
) : () -> Unit {

    override fun invoke() {
        try {
            // Any exception here, including one from openQr, is reported as invalid params;
            // success sends no event, and a missing presenter or view skips the call.
            val qr = JSONObject(data)
            bridge.presenter?.view?.openQr(
                qr.optString("text", ""),
                qr.optString("title", ""),
                qr.optString("logoUrl")
            )
        } catch (ex: Exception) {
            bridge.sendEventFailed(JsApiMethodType.SHOW_QR, VkAppsErrors.Client.INVALID_PARAMS)
        }
    }
}
