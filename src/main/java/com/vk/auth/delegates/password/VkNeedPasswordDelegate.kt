/*
 * Asks for a password in two steps. It first registers a global AuthLib callback, then opens the
 * password screen. The callback passes auth success or a cancelled password entry to the caller's
 * callback.
 */
package com.vk.auth.delegates.password

import com.vk.auth.api.models.AuthResult
import com.vk.auth.delegates.VkAuthDelegateCallback
import com.vk.auth.main.AuthLib
import com.vk.auth.main.VkClientAuthCallback
import com.vk.auth.ui.password.askpassword.VkAskPasswordSATLoginData

class VkNeedPasswordDelegate internal constructor(
    val router: VkNeedPasswordContract.Router
) {

    fun onNeedPassword(
        data: VkAskPasswordSATLoginData,
        callback: VkAuthDelegateCallback = VkAuthDelegateCallback.DUMMY
    ) {
        // Registered before the screen opens, so an auth event raised from that screen finds the
        // listener in place.
        AuthLib.addAuthCallback(object : VkClientAuthCallback {
            override fun onAuth(authResult: AuthResult) {
                // Each handled event removes the listener first, so it reports to the caller only
                // once.
                AuthLib.removeAuthCallback(this)
                callback.onSuccess(authResult)
            }

            override fun onCancelEnterPassword() {
                AuthLib.removeAuthCallback(this)
                callback.onError()
            }
        })
        router.openEnterPassword(data)
    }
}
