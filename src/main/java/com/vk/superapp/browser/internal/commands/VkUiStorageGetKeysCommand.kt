/*
 * Pages through the app's stored keys. It reads "offset" and "count" from the request, asks the
 * storage API, and returns the list under "keys" on STORAGE_GET_KEYS.
 */
package com.vk.superapp.browser.internal.commands

import com.vk.superapp.bridges.superappApi
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONException
import org.json.JSONObject

/** Lists the keys the mini app keeps values under on the server: "count" keys from "offset". */
internal class VkUiStorageGetKeysCommand : VkUiBaseCommand() {

    override fun execute(data: String?) {
        // Without a presenter no app id is known, so the call returns unanswered.
        val appId = bridge?.presenter?.appId ?: return
        val json = try {
            JSONObject(data.orEmpty())
        } catch (e: JSONException) {
            bridge?.sendEventFailed(JsApiMethodType.STORAGE_GET_KEYS, VkAppsErrors.Client.INVALID_PARAMS)
            return
        }
        // Both values are optional. {} asks for 20 keys from offset 0, and {"offset":40} asks for
        // 20 keys from offset 40.
        val offset = json.optInt("offset", 0)
        val count = json.optInt("count", DEFAULT_COUNT)
        disposables?.add(
            superappApi.storage.sendStorageGetKeys(appId, offset, count).subscribe(
                { bridge?.sendEventSuccess(JsApiMethodType.STORAGE_GET_KEYS, JSONObject().put("keys", it)) },
                { bridge?.sendEventFailed(JsApiMethodType.STORAGE_GET_KEYS, it) }
            )
        )
    }

    private companion object {
        const val DEFAULT_COUNT = 20
    }
}
