/*
 * Declares one open method per auth screen, each taking the data that screen needs. Only
 * openOnPhoneConfirmation returns a value. The DataScreen entries tie screens to SignUpField
 * lists. SignUpDataHolder marks a screen's list as entered when its value is set.
 * VkClientAuthActivity falls back to the enum's declaration order when the client gives no order.
 */
package com.vk.auth.main

import androidx.fragment.app.Fragment
import com.vk.auth.VkValidatePhoneRouterInfo
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.fullscreenpassword.FullscreenPasswordData
import com.vk.auth.screendata.EnterProfileScreenData
import com.vk.auth.screendata.LibverifyScreenData
import com.vk.auth.screendata.SignUpValidationScreenData
import com.vk.auth.screendata.VkEmailRequiredData
import com.vk.auth.screendata.VkExistingProfileScreenData
import com.vk.auth.verification.base.CodeState
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.superapp.api.dto.auth.VkAuthProfileInfo
import com.vk.superapp.core.api.models.BanInfo
import com.vk.superapp.core.api.models.SignUpField

/**
 * Opens the screens of sign-in and sign-up. The client's router (authConfig.router) is one; the
 * sign-up strategy walks the data screens in the order the client configures.
 */
interface SignUpRouter {

    fun openEnterLogin(fromLanding: Boolean)

    fun openEnterLoginPassword(isSkip: Boolean)

    fun openFullscreenPassword(data: FullscreenPasswordData)

    fun openExchangeLogin()

    /**
     * All four arguments default to null, so a caller can open an empty phone screen or prefill
     * any mix of sid, country, number without code and meta info.
     */
    fun openEnterPhone(
        sid: String? = null,
        preFillCountry: Country? = null,
        preFillPhoneWithoutCode: String? = null,
        authMetaInfo: VkAuthMetaInfo? = null
    )

    fun openEnterEmail(emailRequiredData: VkEmailRequiredData)

    fun openAccountUnavailable(authProfileInfo: VkAuthProfileInfo, phone: String, restrictedSubject: String)

    fun openAccountMigrationUnavailable()

    fun openAvatarPicker(fragment: Fragment, requestCode: Int, isExistFile: Boolean)

    fun openConfirmEmail(signUpValidationData: SignUpValidationScreenData)

    fun openAccessValidate(satToken: String?)

    fun openLoginConfirmation(loginConfirmationCode: Int)

    fun openSmsConfirmNumber(signUpValidationData: SignUpValidationScreenData)

    fun openLibverifyConfirmNumber(data: LibverifyScreenData.SignUp)

    fun openValidatePhone(validatePhoneData: VkValidatePhoneRouterInfo)

    fun openServiceValidationEnterPhone(sid: String, isAuth: Boolean)

    /**
     * phone may be null, but phoneMask must always be given.
     */
    fun openServiceValidationSmsConfirm(phone: String?, phoneMask: String, sid: String, isAuth: Boolean, codeState: CodeState)

    fun openEnterPassword(isAdditionalSignUp: Boolean)

    fun openEnterProfile(screenData: EnterProfileScreenData)

    fun openExistingProfile(data: VkExistingProfileScreenData)

    /** True when the router showed its own screen after the phone was confirmed; false lets sign-up go on. */
    fun openOnPhoneConfirmation(askPassword: Boolean, sid: String): Boolean

    fun openPassport(accessToken: String?, authCredentials: VkAuthCredentials?)

    /**
     * The reason carries the login and signUpSid, and either may be null.
     */
    fun openRestore(restoreReason: RestoreReason)

    fun openSupport(supportReason: SupportReason)

    fun openBanScreen(banInfo: BanInfo)

    /** The data screens of sign-up, each with the fields it collects. */
    enum class DataScreen(val fields: List<SignUpField>) {
        // PHONE and PASSWORD hold one field each. NAME holds the six fields that the
        // SignUpDataHolder.name setter fills together, so setting a profile marks all six as
        // entered. missingFields is requiredFields minus what these lists have marked.
        PHONE(listOf(SignUpField.PHONE)),
        NAME(listOf(SignUpField.FIRST_NAME, SignUpField.LAST_NAME, SignUpField.FULL_NAME, SignUpField.GENDER, SignUpField.BIRTHDAY, SignUpField.AVATAR)),
        PASSWORD(listOf(SignUpField.PASSWORD))
    }
}
