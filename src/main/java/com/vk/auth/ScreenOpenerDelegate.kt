/*
 * Declares one method per auth screen a flow may show. Each method takes only the data that screen
 * needs, and the implementer decides how the screen is opened.
 */
package com.vk.auth

import com.vk.auth.screendata.SignUpValidationScreenData
import com.vk.auth.screendata.VkEmailRequiredData
import com.vk.auth.signup.VkAdditionalSignUpData
import com.vk.auth.validation.VkBanRouterInfo
import com.vk.auth.validation.VkPassportRouterInfo
import com.vk.auth.validation.VkValidateRouterInfo

internal interface ScreenOpenerDelegate {

    /**
     * The two flags select between first-screen variants. The choice is left to the implementer.
     */
    fun openDefaultFirstScreen(openEnterLoginPassword: Boolean, useOldLoginFlow: Boolean)

    fun openEnterEmail(emailRequiredData: VkEmailRequiredData)

    fun openExtendToken(extendTokenData: VkExtendTokenData)

    fun openBannedUserPage(banData: VkBanRouterInfo)

    fun openValidationScreen(validationData: VkValidateRouterInfo)

    fun openDeactivatedUserPage(passportData: VkPassportRouterInfo)

    fun openValidatePhone(validatePhoneData: VkValidatePhoneRouterInfo)

    fun openValidateEmail(validateEmailData: SignUpValidationScreenData.Email)

    fun openAdditionalSignUp(additionalSignUpData: VkAdditionalSignUpData)

    fun openLoginConfirmation(loginConfirmationCode: Int)

    fun openAccessValidate(satToken: String?)
}
