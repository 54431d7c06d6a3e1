/*
 * Parses "keys" into a string list and asks the storage API for their values under the presenter's
 * app id. The result goes back under "keys" on STORAGE_GET.
 */
package com.vk.superapp.browser.internal.commands

import com.vk.core.extensions.parseStringList
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONException
import org.json.JSONObject

/** Reads the values the mini app keeps on the server under the "keys" it asks for. */
internal class VkUiStorageGetCommand : VkUiBaseCommand() {

    override fun execute(data: String?) {
        val appId = bridge?.presenter?.appId ?: return
        // Any JSONException here is answered with MISSING_PARAMS, whether the data is malformed or
        // "keys" is absent or not an array.
        val keys = try {
            JSONObject(data.orEmpty()).getJSONArray("keys").parseStringList()
        } catch (e: JSONException) {
            bridge?.sendEventFailed(JsApiMethodType.STORAGE_GET, VkAppsErrors.Client.MISSING_PARAMS)
            return
        }
        disposables?.add(
            superappApi.storage.sendStorageGet(keys.toTypedArray(), appId).subscribe(
                { bridge?.sendEventSuccess(JsApiMethodType.STORAGE_GET, JSONObject().put("keys", it)) },
                { bridge?.sendEventFailed(JsApiMethodType.STORAGE_GET, it) }
            )
        )
    }
}
