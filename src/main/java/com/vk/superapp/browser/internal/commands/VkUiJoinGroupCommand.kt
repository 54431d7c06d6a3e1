/*
 * Handles the web app's JOIN_GROUP request. execute validates group_id and then chains
 * asynchronous steps: a membership check for the current auth user, a group lookup, a confirmation
 * screen and the join call. An existing member gets {"result": true} at once. A closed group fails
 * with INVALID_PARAMS, and declining or dismissing the screen fails with USER_DENIED. A successful
 * join first notifies that groups were updated and then reports the same success payload. Each
 * network step is added to disposables, and each error is reported to the bridge under JOIN_GROUP.
 */
package com.vk.superapp.browser.internal.commands

import androidx.fragment.app.Fragment
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.superapp.api.dto.group.WebGroup
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.bridges.dto.WebAppBottomSheetData
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.bridges.superappNotification
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONException
import org.json.JSONObject

internal class VkUiJoinGroupCommand(val fragment: Fragment) : VkUiBaseCommand() {

    /**
     * Being a member already counts as success, so no confirmation is shown and no join call is
     * made.
     */
    private fun onMembershipChecked(id: Long, isMember: Boolean) {
        if (isMember) {
            sendJoinSuccess()
        } else {
            fetchGroup(id)
        }
    }

    private fun onGroupLoaded(group: WebGroup) {
        // A closed group is rejected here, before the user ever sees a confirmation.
        if (group.isClosed) {
            bridge?.sendEventFailed(
                JsApiMethodType.JOIN_GROUP,
                VkAppsErrors.Client.INVALID_PARAMS
            )
        } else {
            superappUiRouter.openConfirmationScreen(SuperappUiRouterBridge.ClientPermission.GroupJoin(group), object : WebAppBottomSheetData.OnClickListener {
                override fun onPositive() {
                    joinGroup(group)
                    analytics?.addSettingsBoxEvent("join_group", "allow")
                }

                override fun onNegative() {
                    bridge?.sendEventFailed(JsApiMethodType.JOIN_GROUP, VkAppsErrors.Client.USER_DENIED)
                    analytics?.addSettingsBoxEvent("join_group", "deny")
                }

                override fun onCancel() {
                    bridge?.sendEventFailed(JsApiMethodType.JOIN_GROUP, VkAppsErrors.Client.USER_DENIED)
                    analytics?.addSettingsBoxEvent("join_group", "deny")
                }
            })
            analytics?.addSettingsBoxEvent("join_group", "show")
        }
    }

    /**
     * The joined flag is ignored, so any emitted value, true or false, produces {"result": true}.
     */
    private fun onGroupJoined(isJoined: Boolean) {
        sendJoinSuccess()
    }

    private fun onJoinError(throwable: Throwable) {
        // Only errors from the membership check arrive here; an API error with code 15 is reported
        // as INVALID_PARAMS, and every other throwable is passed through as is.
        if (throwable is VKApiExecutionException && throwable.code == 15) {
            bridge?.sendEventFailed(
                JsApiMethodType.JOIN_GROUP,
                VkAppsErrors.Client.INVALID_PARAMS
            )
        } else {
            bridge?.sendEventFailed(
                JsApiMethodType.JOIN_GROUP,
                throwable
            )
        }
    }

    /**
     * The flag is unused; the notification fires for each value that the join call emits, and it
     * is skipped when superappNotification is null.
     */
    private fun sendGroupsUpdated(isJoined: Boolean) {
        superappNotification?.notifyGroupsUpdated()
    }

    private fun sendJoinSuccess() {
        val data = JSONObject().apply {
            put("result", true)
        }
        bridge?.sendEventSuccess(JsApiMethodType.JOIN_GROUP, data)
    }

    private fun checkMembership(id: Long) {
        // The membership query uses the userId of whoever is currently authorised.
        val authData = superappAuth.getAuth()
        disposables?.add(
            superappApi.group.sendGroupsIsMember(id, authData.userId)
                .subscribe(
                    { isMember ->
                        onMembershipChecked(id, isMember)
                    },
                    { error ->
                        onJoinError(error)
                    }
                )
        )
    }

    private fun fetchGroup(id: Long) {
        disposables?.add(
            superappApi.group.sendGroupsGetById(id)
                .subscribe(
                    { group ->
                        onGroupLoaded(group)
                    },
                    { error ->
                        sendMembershipError(error)
                    }
                )
        )
    }

    /**
     * Reports failures of sendGroupsGetById.
     */
    private fun sendMembershipError(error: Throwable) {
        bridge?.sendEventFailed(JsApiMethodType.JOIN_GROUP, error)
    }

    /**
     * doOnNext runs before the subscriber's onNext for each item, so notifyGroupsUpdated always
     * fires before the success event is sent.
     */
    private fun joinGroup(group: WebGroup) {
        disposables?.add(
            superappApi.group.sendGroupsJoin(group.id, false)
                .doOnNext { isJoined ->
                    sendGroupsUpdated(
                        isJoined
                    )
                }
                .subscribe(
                    { onGroupJoined(it) },
                    { error ->
                        sendGroupFetchError(error)
                    }
                )
        )
    }

    /**
     * Reports failures of sendGroupsJoin.
     */
    private fun sendGroupFetchError(error: Throwable) {
        bridge?.sendEventFailed(JsApiMethodType.JOIN_GROUP, error)
    }

    override fun execute(data: String?) {
        try {
            val json = JSONObject(data)
            if (!json.has("group_id")) {
                bridge?.sendEventFailed(JsApiMethodType.JOIN_GROUP, VkAppsErrors.Client.MISSING_PARAMS)
            } else {
                // getLong also accepts a numeric string. For example, {"group_id": -5} gets
                // INVALID_PARAMS, {"group_id": 0} reaches checkMembership, and {} gets
                // MISSING_PARAMS.
                if (json.getLong("group_id") < 0) {
                    bridge?.sendEventFailed(JsApiMethodType.JOIN_GROUP, VkAppsErrors.Client.INVALID_PARAMS)
                } else {
                    checkMembership(json.getLong("group_id"))
                }
            }
        } catch (error: JSONException) {
            // Catches both unparseable input and a group_id that cannot be read as a long, such as
            // "abc".
            bridge?.sendEventFailed(JsApiMethodType.JOIN_GROUP, VkAppsErrors.Client.INVALID_PARAMS)
        }
    }
}
