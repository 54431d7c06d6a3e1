/*
 * Sends the request to leave "group_id" through superappApi and answers LEAVE_GROUP. The request's
 * subscription is kept in disposables, and on failure the request's own error is passed to the
 * page.
 */
package com.vk.superapp.browser.internal.commands

import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappNotification
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONException
import org.json.JSONObject

/** Leaves the community "group_id" for the user; the app hears that the user's groups changed. */
internal class VkUiLeaveGroupCommand : VkUiBaseCommand() {

    override fun execute(data: String?) {
        // Null or malformed data fails with INVALID_PARAMS. Well-formed JSON without "group_id"
        // fails with MISSING_PARAMS.
        val json = try {
            JSONObject(data.orEmpty())
        } catch (e: JSONException) {
            bridge?.sendEventFailed(JsApiMethodType.LEAVE_GROUP, VkAppsErrors.Client.INVALID_PARAMS)
            return
        }
        if (!json.has("group_id")) {
            bridge?.sendEventFailed(JsApiMethodType.LEAVE_GROUP, VkAppsErrors.Client.MISSING_PARAMS)
            return
        }
        disposables?.add(
            superappApi.group.sendGroupsLeave(json.getLong("group_id")).subscribe(
                {
                    // The rest of the app is told the groups changed before the page gets its
                    // success answer.
                    superappNotification?.notifyGroupsUpdated()
                    bridge?.sendEventSuccess(JsApiMethodType.LEAVE_GROUP, BaseWebBridge.createSuccessData())
                },
                { bridge?.sendEventFailed(JsApiMethodType.LEAVE_GROUP, it) }
            )
        )
    }
}
