package com.vk.auth.satauth

import android.content.Context
import com.vk.auth.DefaultAuthActivity
import com.vk.auth.VkValidatePhoneRouterInfo
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.ui.password.askpassword.VkAskPasswordActivity
import com.vk.auth.ui.password.askpassword.VkAskPasswordData

/** The screens a sign-in by superapp token may need: the password request and the phone's code check. */
class VkSatAuthenticatorRouter(private val context: Context) : VkSatAuthenticatorContract.Router {

    override fun openEnterPassword(data: VkAskPasswordData) {
        VkAskPasswordActivity.start(context, data)
    }

    override fun openAuthAfterPhoneConfirmation(info: VkValidatePhoneRouterInfo) {
        DefaultAuthActivity.openScreen(context, AuthLibBridge.getAuthActivityClass()) { it.openValidatePhone(info) }
    }
}
