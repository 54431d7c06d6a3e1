/*
 * Previews a community widget in two steps. execute checks the parameters and asks the server for
 * a preview of the code. Only if that call succeeds does confirm show a bottom sheet, whose
 * buttons decide the answer to SHOW_COMMUNITY_WIDGET_PREVIEW_BOX. A server error is passed to the
 * page as it came, and no sheet is shown.
 */
package com.vk.superapp.browser.internal.commands

import com.vk.superapp.bridges.dto.WebAppBottomSheetData
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONException
import org.json.JSONObject

/**
 * Shows the mini app's widget ("code" of "type") for the community "group_id" before it is put
 * there: the server checks the widget, then the user confirms or refuses it.
 */
internal class VkUiShowCommunityWidgetCommand : VkUiBaseCommand() {

    override fun execute(data: String?) {
        // Without a presenter there is no app id to send, so nothing is done or answered.
        val appId = bridge?.presenter?.appId ?: return
        val json = try {
            JSONObject(data.orEmpty())
        } catch (e: JSONException) {
            bridge?.sendEventFailed(JsApiMethodType.SHOW_COMMUNITY_WIDGET_PREVIEW_BOX, VkAppsErrors.Client.INVALID_PARAMS)
            return
        }
        // All three keys must be present. For example, {"group_id":1,"code":"x"} lacks "type" and
        // fails with MISSING_PARAMS.
        if (!json.has("group_id") || !json.has("code") || !json.has("type")) {
            bridge?.sendEventFailed(JsApiMethodType.SHOW_COMMUNITY_WIDGET_PREVIEW_BOX, VkAppsErrors.Client.MISSING_PARAMS)
            return
        }
        // The type is read once because it is both sent to the server and shown in the sheet's
        // title.
        val type = json.getString("type")
        disposables?.add(
            superappApi.app.sendAppWidgetGetPreview(json.getLong("group_id"), appId, json.getString("code"), type)
                .subscribe({ confirm(type) }, { bridge?.sendEventFailed(JsApiMethodType.SHOW_COMMUNITY_WIDGET_PREVIEW_BOX, it) })
        )
    }

    private fun confirm(type: String) {
        val listener = object : WebAppBottomSheetData.OnButtonClickedListener {
            override fun onClicked() {
                bridge?.sendEventSuccess(JsApiMethodType.SHOW_COMMUNITY_WIDGET_PREVIEW_BOX, BaseWebBridge.createSuccessData())
            }
        }
        // Dismissing the sheet calls this same listener, so a cancel is answered exactly like
        // pressing the negative button.
        val refuse = object : WebAppBottomSheetData.OnButtonClickedListener {
            override fun onClicked() {
                bridge?.sendEventFailed(JsApiMethodType.SHOW_COMMUNITY_WIDGET_PREVIEW_BOX, VkAppsErrors.Client.USER_DENIED)
            }
        }
        // Without a context the strings cannot be read, so no sheet is shown.
        val context = bridge?.context ?: return
        superappUiRouter.showBottomSheet(
            WebAppBottomSheetData.Builder()
                .setTitle(context.getString(com.vk.superapp.browser.R.string.vk_apps_community_widget_preview, type))
                .setPositiveButton(context.getString(com.vk.superapp.browser.R.string.vk_apps_add), listener)
                .setNegativeButton(context.getString(com.vk.superapp.browser.R.string.vk_apps_cancel_request), refuse)
                .setOnCancelListener { refuse.onClicked() }
                .build()
        )
    }
}
