/*
 * Writes one key-value pair through the storage API for the presenter's app id. It answers
 * STORAGE_SET with plain success data, or with the request's own error.
 */
package com.vk.superapp.browser.internal.commands

import com.vk.superapp.bridges.superappApi
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONException
import org.json.JSONObject

/** Keeps the mini app's "value" under its "key" on the server. */
internal class VkUiStorageSetCommand : VkUiBaseCommand() {

    override fun execute(data: String?) {
        // Without a presenter no app id is known, so the call returns unanswered.
        val appId = bridge?.presenter?.appId ?: return
        val json = try {
            JSONObject(data.orEmpty())
        } catch (e: JSONException) {
            bridge?.sendEventFailed(JsApiMethodType.STORAGE_SET, VkAppsErrors.Client.INVALID_PARAMS)
            return
        }
        // Only "key" is required. A missing "value" is not an error; optString's default is sent
        // in its place.
        if (!json.has("key")) {
            bridge?.sendEventFailed(JsApiMethodType.STORAGE_SET, VkAppsErrors.Client.MISSING_PARAMS)
            return
        }
        disposables?.add(
            superappApi.storage.sendStorageSet(json.getString("key"), json.optString("value"), appId).subscribe(
                { bridge?.sendEventSuccess(JsApiMethodType.STORAGE_SET, BaseWebBridge.createSuccessData()) },
                { bridge?.sendEventFailed(JsApiMethodType.STORAGE_SET, it) }
            )
        )
    }
}
