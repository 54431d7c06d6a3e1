/*
 * Handles the page's request to show the action menu by reading disabled_actions from the request
 * JSON, showing the menu on the UI thread and reporting success with an empty JSON object.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.core.extensions.parseStringList
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.core.utils.ThreadUtils
import org.json.JSONObject

class JsShowActionMenuDelegate(
    private val presenter: VkUiView.Presenter?,
    private val bridge: JsVkBrowserCoreBridge,
) {
    fun delegateShowActionMenu(data: String?) {
        val json = JSONObject(data.orEmpty())
        val disabledActions = json.optJSONArray("disabled_actions")
            .parseStringList().orEmpty()

        ThreadUtils.runUiThread {
            presenter?.view?.showActionMenu(disabledActions)
        }

        // Success is sent without waiting for the menu, even when the presenter or its view is
        // null.
        bridge.sendEventSuccess(
            jsMethod = JsApiMethodType.SHOW_ACTION_MENU,
            data = JSONObject()
        )
    }
}
