/*
 * Handles GET_EMAIL: execute stores the app id from the payload, then checks the email permission
 * asynchronously. If the permission is granted, the signed email is fetched directly. Otherwise a
 * confirmation sheet is shown, and confirming adds the permission before fetching. Cancelling or
 * declining reports USER_DENIED. Every outcome is sent back through the bridge, and RxJava
 * subscriptions are kept in disposables.
 */
package com.vk.superapp.browser.internal.commands

import androidx.fragment.app.Fragment
import com.vk.superapp.api.dto.account.AccountSignedResponse
import com.vk.superapp.bridges.dto.WebAppBottomSheetData
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.utils.VkUiPermissionsHandler
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONObject

internal class VkUiGetEmailCommand(
    val fragment: Fragment
) : VkUiBaseCommand() {
    /**
     * Written by execute and read by the fetch, so execute must run before any request.
     */
    private var apiId = 0L

    // Without the permission already granted, the user is asked to confirm first
    private fun requestEmail(canRequest: Boolean) {
        // Without an activity, this stops here and sends no event.
        fragment.activity ?: return
        if (canRequest) {
            requestEmail()
        } else if (bridge?.checkForBackgroundWork(JsApiMethodType.GET_EMAIL) == true) {
            superappUiRouter.openConfirmationScreen(
                clientPermission = SuperappUiRouterBridge.ClientPermission.Email,
                listener = object : WebAppBottomSheetData.OnClickListener {
                    override fun onCancel() {
                        bridge?.sendEventFailed(JsApiMethodType.GET_EMAIL, VkAppsErrors.Client.USER_DENIED)
                        analytics?.addSettingsBoxEvent("get_email", "deny")
                    }

                    override fun onNegative() {
                        bridge?.sendEventFailed(JsApiMethodType.GET_EMAIL, VkAppsErrors.Client.USER_DENIED)
                        analytics?.addSettingsBoxEvent("get_email", "deny")
                    }

                    override fun onPositive() {
                        // With no permissions handler, nothing is fetched, reported or logged.
                        val perm = permissionsHandler?.addPermission(VkUiPermissionsHandler.Permissions.EMAIL) ?: return

                        // The fetch starts only after the permission is recorded, and a failure to
                        // add it is reported as a GET_EMAIL error.
                        disposables?.add(
                            perm.subscribe(
                                { requestEmail() },
                                { e -> handleEmailError(e) }
                            )
                        )
                        analytics?.addSettingsBoxEvent("get_email", "allow")
                    }
                })
            analytics?.addSettingsBoxEvent("get_email", "show")
        }
    }

    private fun requestEmail() {
        // With a Kotlin safe call, a null disposables skips evaluating the argument, so no request
        // is sent at all.
        disposables?.add(
            superappApi.account
                .sendAccountGetEmail(apiId)
                .subscribe({ response ->
                    handleEmailResponse(response)
                }, { e ->
                    handleEmailError(e)
                })
        )
    }

    private fun handleEmailResponse(response: AccountSignedResponse) {
        // A response arriving after the bridge is gone is dropped.
        val bridge = bridge ?: return
        val json = JSONObject()

        json.put("sign", response.sign)
        // The success payload is {"sign": <sign>, "email": <data>}.
        json.put("email", response.data)

        bridge.sendEventSuccess(JsApiMethodType.GET_EMAIL, json)
    }

    private fun handleEmailError(e: Throwable) {
        bridge?.sendEventFailed(JsApiMethodType.GET_EMAIL, e)
    }

    override fun execute(data: String?) {
        // The payload "51234" gives 51234 and null gives 0, while non-numeric text throws
        // NumberFormatException.
        apiId = data?.toLong() ?: 0L
        // The callback reference resolves to the requestEmail overload that matches onResult's
        // type.
        checkPermissionAsync(
            permission = VkUiPermissionsHandler.Permissions.EMAIL,
            onResult = ::requestEmail,
            onCancel = {
                bridge?.sendEventFailed(JsApiMethodType.GET_EMAIL, VkAppsErrors.Client.USER_DENIED)
            }
        )
    }
}
