/*
 * Declares the navigation steps an auth flow can request when extra validation is needed, each
 * taking the data its target screen uses.
 */
package com.vk.auth.validation

import com.vk.auth.screendata.VkEmailRequiredData
import com.vk.auth.signup.VkAdditionalSignUpData

interface VkExtraValidationRouter {
    fun openBannedUserPage(info: VkBanRouterInfo)
    fun openPhoneValidation(info: VkValidateRouterInfo)
    fun openEnterEmail(info: VkEmailRequiredData)
    fun openAdditionSignUp(data: VkAdditionalSignUpData)
    fun openInstallService(info: VkInstallServiceRouterInfo)
    fun openPassport(info: VkPassportRouterInfo)
}
