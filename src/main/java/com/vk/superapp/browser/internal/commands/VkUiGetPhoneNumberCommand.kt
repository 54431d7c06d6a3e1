/*
 * Handles the web app's GET_PHONE_NUMBER request. execute records the account id and starts an
 * asynchronous PHONE permission check, which calls back into requestPhone. A true state goes
 * straight to fetchPhoneNumber. Otherwise the user is asked through a bottom sheet, and only an
 * Allow click grants the permission and then fetches. Every outcome goes back through bridge as a
 * success holding sign and phone_number, or as a failure. accountId is the only state shared
 * between the entry point and the later request.
 */
package com.vk.superapp.browser.internal.commands

import androidx.fragment.app.Fragment
import com.vk.superapp.api.dto.account.AccountSignedResponse
import com.vk.superapp.bridges.dto.WebAppBottomSheetData
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.utils.VkUiPermissionsHandler
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONObject

internal class VkUiGetPhoneNumberCommand(val fragment: Fragment) : VkUiBaseCommand() {

    /**
     * Passed to sendAccountGetPhoneNumber; only execute writes it.
     */
    private var accountId: Long = 0L

    /**
     * The request is built and subscribed only when disposables is non-null, because a safe call
     * skips evaluating its argument; holding the subscription there ties it to the command's
     * disposal.
     */
    internal fun fetchPhoneNumber() {
        disposables?.add(
            superappApi.account.sendAccountGetPhoneNumber(
                accountId
            )
                .subscribe(
                    { response ->
                        sendPhoneNumberResult(response)
                    },
                    { error ->
                        sendPhoneNumberError(error)
                    }
                )
        )
    }

    private fun sendPhoneNumberResult(accountSignedResponse: AccountSignedResponse) {
        // The reply carries the response's sign and data unchanged; with no bridge the result is
        // silently dropped.
        bridge?.sendEventSuccess(
                JsApiMethodType.GET_PHONE_NUMBER,
            JSONObject().apply {
                put("sign", accountSignedResponse.sign)
                put("phone_number", accountSignedResponse.data)
            }
        )
    }

    private fun sendPhoneNumberError(error: Throwable) {
        bridge?.sendEventFailed(
            JsApiMethodType.GET_PHONE_NUMBER,
            error
        )
    }

    /**
     * Reports a failure from granting the permission; the payload has the same shape as a failure
     * from the phone request.
     */
    private fun sendPermissionError(error: Throwable) {
        bridge?.sendEventFailed(JsApiMethodType.GET_PHONE_NUMBER, error)
    }

    /**
     * Without an attached activity nothing is shown or sent, since the sheet's strings need a
     * context.
     */
    private fun requestPhone(state: Boolean) {
        val context = fragment.activity ?: return
        if (state) {
            fetchPhoneNumber()
        } else {
            // When checkForBackgroundWork is not true, this branch sends no event at all.
            if (bridge?.checkForBackgroundWork(JsApiMethodType.GET_PHONE_NUMBER) == true) {
                val request = WebAppBottomSheetData.Builder()
                    .setIcon(R.drawable.vk_icon_phone_outline_56)
                    .setTitle(context.getString(R.string.vk_apps_permissions_phone_title))
                    .setMessage(context.getString(R.string.vk_apps_permissions_phone_subtitle))
                    .setPositiveButton(context.getString(R.string.vk_apps_access_allow), object : WebAppBottomSheetData.OnButtonClickedListener {
                        override fun onClicked() {
                            // A null permissionsHandler skips the whole block, so neither the
                            // fetch nor the "allow" event happens.
                            permissionsHandler?.addPermission(VkUiPermissionsHandler.Permissions.PHONE)?.let { disposable ->
                                disposables?.add(disposable.subscribe({
                                    fetchPhoneNumber()
                                }, {
                                    sendPermissionError(it)
                                }))
                                // Logged as soon as the grant is subscribed, before it succeeds or
                                // fails.
                                analytics?.addSettingsBoxEvent("get_phone_number", "allow")
                            }
                        }
                    })
                    .setNegativeButton(context.getString(R.string.vk_apps_access_disallow), object : WebAppBottomSheetData.OnButtonClickedListener {
                        override fun onClicked() {
                            bridge?.sendEventFailed(JsApiMethodType.GET_PHONE_NUMBER, VkAppsErrors.Client.USER_DENIED)
                            analytics?.addSettingsBoxEvent("get_phone_number", "deny")
                        }
                    })
                    .setOnCancelListener(object : WebAppBottomSheetData.OnCancelListener {
                        override fun onCancel() {
                            // Dismissing the sheet is treated exactly like pressing the negative
                            // button.
                            bridge?.sendEventFailed(JsApiMethodType.GET_PHONE_NUMBER, VkAppsErrors.Client.USER_DENIED)
                            analytics?.addSettingsBoxEvent("get_phone_number", "deny")
                        }
                    })
                    .build()
                superappUiRouter.showBottomSheet(request)
                // The "show" event is logged only after the sheet has been handed to the router.
                analytics?.addSettingsBoxEvent("get_phone_number", "show")
            }
        }
    }

    override fun execute(data: String?) {
        // This is stored before the async check because fetchPhoneNumber reads it later. A null
        // or non-numeric argument gives 0.
        accountId = data?.toLongOrNull() ?: 0
        // requestPhone is the result callback, while the third argument handles the check's error
        // path by reporting USER_DENIED.
        checkPermissionAsync(
            VkUiPermissionsHandler.Permissions.PHONE,
            ::requestPhone,
            {
                bridge?.sendEventFailed(JsApiMethodType.GET_PHONE_NUMBER, VkAppsErrors.Client.USER_DENIED)
            }
        )
    }
}
