/*
 * Copies the "text" field of the JSON payload to the system clipboard as plain text, then reports
 * success over the bridge.
 */
package com.vk.superapp.browser.internal.commands

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.vk.superapp.SuperappBrowserCore
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import org.json.JSONObject

internal class VkUiCopyTextCommand : VkUiBaseCommand() {

    override fun execute(data: String?) {
        // A missing "text" key does not throw here, but a payload that is not a JSON object does.
        val text = JSONObject(data).optString("text")
        val clipboard =
            SuperappBrowserCore.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip: ClipData = ClipData.newPlainText("Text", text)
        clipboard.setPrimaryClip(clip)
        // The clip is set even when no bridge is attached; only the success event depends on it.
        bridge?.sendEventSuccess(JsApiMethodType.COPY_TEXT, BaseWebBridge.createSuccessData())
    }
}
