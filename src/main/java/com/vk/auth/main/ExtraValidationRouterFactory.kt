package com.vk.auth.main

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.vk.auth.DefaultAuthActivity
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.screendata.VkEmailRequiredData
import com.vk.auth.signup.VkAdditionalSignUpData
import com.vk.auth.validation.VkBanRouterInfo
import com.vk.auth.validation.VkExtraValidationRouter
import com.vk.auth.validation.VkInstallServiceRouterInfo
import com.vk.auth.validation.VkPassportRouterInfo
import com.vk.auth.validation.VkValidateRouterInfo

/**
 * Makes the router of the extra validations an API answer may ask for: each opens its screen in
 * the client's auth activity (the open one, or a new one over [FragmentActivity]).
 */
internal object ExtraValidationRouterFactory : (FragmentActivity) -> VkExtraValidationRouter {

    override fun invoke(activity: FragmentActivity): VkExtraValidationRouter = object : VkExtraValidationRouter {

        private fun open(openScreen: (com.vk.auth.AuthScreenOpenerDelegate) -> Unit) {
            DefaultAuthActivity.openScreen(activity, AuthLibBridge.getAuthActivityClass(), openScreen = openScreen)
        }

        override fun openBannedUserPage(info: VkBanRouterInfo) = open { it.openBannedUserPage(info) }

        override fun openPhoneValidation(info: VkValidateRouterInfo) = open { it.openValidationScreen(info) }

        override fun openEnterEmail(info: VkEmailRequiredData) = open { it.openEnterEmail(info) }

        override fun openAdditionSignUp(data: VkAdditionalSignUpData) = open { it.openAdditionalSignUp(data) }

        /** The library has no screen for installing a service. */
        override fun openInstallService(info: VkInstallServiceRouterInfo) {
            Toast.makeText(activity, "Not supported", Toast.LENGTH_LONG).show()
        }

        override fun openPassport(info: VkPassportRouterInfo) = open { it.openDeactivatedUserPage(info) }
    }
}
