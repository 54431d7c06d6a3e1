/*
 * Sets or clears FLAG_KEEP_SCREEN_ON on the hosting activity's window, depending on "enable", and
 * answers KEEP_SCREEN_ON with success.
 */
package com.vk.superapp.browser.internal.commands

import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONException
import org.json.JSONObject

/** Keeps the screen of [fragment] on while the mini app asks ("enable"), or lets it go off again. */
internal class VkUiKeepScreenOnCommand(private val fragment: Fragment) : VkUiBaseCommand() {

    override fun execute(data: String?) {
        val enable = try {
            // A missing "enable" means true. Null data becomes an empty string, which JSONObject
            // rejects, so it is answered with INVALID_PARAMS.
            JSONObject(data.orEmpty()).optBoolean("enable", true)
        } catch (e: JSONException) {
            bridge?.sendEventFailed(JsApiMethodType.KEEP_SCREEN_ON, VkAppsErrors.Client.INVALID_PARAMS)
            return
        }
        // Without an activity there is no window to change, and the method returns before
        // answering.
        val window = fragment.activity?.window ?: return
        if (enable) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        bridge?.sendEventSuccess(JsApiMethodType.KEEP_SCREEN_ON, BaseWebBridge.createSuccessData())
    }
}
