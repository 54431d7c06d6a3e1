/*
 * Routes each sign-up step to its screen or action. Many public final methods first record a
 * RegistrationFunnel event, often with tracking fields from the current screen. They then call a
 * matching protected open hook that subclasses may replace. The default hooks either pass an
 * OpenInfo to the inherited open() or delegate to the same-named method of DefaultAuthRouter. The
 * create*OpenInfo factories pair a new fragment with a back-stack tag and an argument bundle, and
 * steps with no screen here show a Toast.
 */
package com.vk.auth

import android.widget.Toast

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.vk.auth.base.VkAuthModalDialogDelegate
import com.vk.auth.entername.EnterProfileFragment
import com.vk.auth.enterpassword.EnterPasswordFragment
import com.vk.auth.enterphone.EnterPhoneFragment
import com.vk.auth.enterphone.EnterPhonePresenterInfo
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.existingprofile.BaseExistingProfileFragment
import com.vk.auth.existingprofile.ExistingProfileNeedPasswordFragment
import com.vk.auth.existingprofile.ExistingProfileNoPasswordFragment
import com.vk.auth.main.RestoreReason
import com.vk.auth.main.SignUpRouter
import com.vk.auth.main.SupportReason
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.screendata.EnterProfileScreenData
import com.vk.auth.screendata.LibverifyScreenData
import com.vk.auth.screendata.SignUpValidationScreenData
import com.vk.auth.screendata.VkExistingProfileScreenData
import com.vk.auth.unavailable.UnavailableAccountModal
import com.vk.auth.utils.ValidatePhoneUtils
import com.vk.auth.verification.checkaccess.SmsCheckAccessFragment
import com.vk.auth.verification.email.EmailCheckFragment
import com.vk.auth.verification.libverify.LibverifyCheckFragment
import com.vk.auth.verification.sms.SmsCheckFragment
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.registration.funnels.TrackingFieldsProvider
import com.vk.registration.funnels.collectInfo
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.superapp.api.dto.auth.VkAuthProfileInfo
import com.vk.superapp.bridges.superappLinksBridge
import com.vk.superapp.core.api.models.BanInfo

/**
 * Open so subclasses can override the hooks and factories while the final entry points keep funnel
 * logging and dispatch fixed; the constructor arguments go unchanged to DefaultAuthRouter.
 */
open class DefaultSignUpRouter(
    activity: FragmentActivity,
    fragmentManager: FragmentManager,
    @IdRes fragmentContainerId: Int
) : DefaultAuthRouter(activity, fragmentManager, fragmentContainerId), SignUpRouter {

    /**
     * The funnel event depends on whether authMetaInfo names an externalOauthService; a null
     * authMetaInfo, or one without that service, logs the plain phone-number event.
     */
    final override fun openEnterPhone(
        sid: String?,
        preFillCountry: Country?,
        preFillPhoneWithoutCode: String?,
        authMetaInfo: VkAuthMetaInfo?
    ) {
        if (authMetaInfo?.externalOauthService != null) {
            RegistrationFunnel.onProceedToOAuthPhoneNumber()
        } else {
            RegistrationFunnel.onProceedToPhoneNumber()
        }
        openEnterPhoneInternal(sid, preFillCountry, preFillPhoneWithoutCode, authMetaInfo)
    }

    /**
     * Override point for the phone screen; the funnel event has already been sent by the time this
     * runs.
     */
    protected open fun openEnterPhoneInternal(sid: String?, preFillCountry: Country?, preFillPhoneWithoutCode: String?, authMetaInfo: VkAuthMetaInfo?) {
        open(
            createEnterPhoneSignUpOpenInfo(
                sid,
                preFillCountry,
                preFillPhoneWithoutCode,
                authMetaInfo
            )
        )
    }

    /**
     * The modal receives only the phone; the delegate tags it with the HAVE_ACCOUNT_SUPPORT screen
     * for statistics.
     */
    override fun openAccountUnavailable(
        authProfileInfo: VkAuthProfileInfo,
        phone: String,
        restrictedSubject: String
    ) {
        // The caller's second argument (named forSignUp here) is the delegate's cancellableByButtonsClick.
        val delegate = VkAuthModalDialogDelegate(SchemeStatSak.EventScreen.HAVE_ACCOUNT_SUPPORT, cancellableByButtonsClick = true)
        UnavailableAccountModal(phone, delegate).open(activity)
    }

    /**
     * No migration screen exists in this router, so the user gets a long Toast instead.
     */
    override fun openAccountMigrationUnavailable() {
        Toast.makeText(activity, "Not supported", Toast.LENGTH_LONG).show()
    }

    /**
     * Avatar picking is likewise answered with a Toast; fragment and requestCode are not used to
     * start anything.
     */
    override fun openAvatarPicker(fragment: Fragment, requestCode: Int, isExistFile: Boolean) {
        Toast.makeText(activity, "Not supported", Toast.LENGTH_LONG).show()
    }

    final override fun openConfirmEmail(signUpValidationData: SignUpValidationScreenData) {
        openConfirmEmailInternal(signUpValidationData)
    }

    protected open fun openConfirmEmailInternal(signUpValidationData: SignUpValidationScreenData) {
        open(createEmailSignUpOpenInfo(signUpValidationData))
    }

    /**
     * Goes through the String? overload named openConfirmEmailInternal, not the
     * SignUpValidationScreenData one, so a subclass changing this path must override that
     * overload.
     */
    final override fun openAccessValidate(satToken: String?) {
        openConfirmEmailInternal(satToken)
    }

    protected open fun openConfirmEmailInternal(satToken: String?) {
        open(createAccessValidateOpenInfo(satToken))
    }

    /**
     * Reached directly or from openValidatePhone when no libverify data is present.
     */
    final override fun openSmsConfirmNumber(signUpValidationData: SignUpValidationScreenData) {
        openSmsConfirmNumberInternal(signUpValidationData)
    }

    protected open fun openSmsConfirmNumberInternal(signUpValidationData: SignUpValidationScreenData) {
        open(createSmsSignUpValidateOpenInfo(signUpValidationData))
    }

    /**
     * The additional-sign-up flag picks the funnel event and is also passed into the password
     * screen's arguments.
     */
    final override fun openEnterPassword(isAdditionalSignUp: Boolean) {
        if (isAdditionalSignUp) {
            RegistrationFunnel.onProceedToPasswordAdditional(getTrackingFields())
        } else {
            RegistrationFunnel.onProceedToPassword(getTrackingFields())
        }
        openEnterPasswordInternal(isAdditionalSignUp)
    }

    protected open fun openEnterPasswordInternal(isAdditionalSignUp: Boolean) {
        open(createEnterPasswordOpenInfo(isAdditionalSignUp))
    }

    /**
     * Tracking fields are read before the hook runs, so they describe the screen being left rather
     * than the profile screen.
     */
    final override fun openEnterProfile(screenData: EnterProfileScreenData) {
        if (screenData.isAdditionalSignUp) {
            RegistrationFunnel.onProceedToProfileAdditional(getTrackingFields())
        } else {
            RegistrationFunnel.onProceedToProfile(getTrackingFields())
        }
        openEnterProfileInternal(screenData)
    }

    protected open fun openEnterProfileInternal(screenData: EnterProfileScreenData) {
        open(createEnterProfileOpenInfo(screenData))
    }

    /**
     * askPassword selects both the funnel event here and the fragment class in
     * createExistingProfileOpenInfo, so the two stay in step.
     */
    final override fun openExistingProfile(data: VkExistingProfileScreenData) {
        if (data.askPassword) {
            RegistrationFunnel.onProceedToExistingAccount(getTrackingFields())
        } else {
            RegistrationFunnel.onProceedToExistingAccountNoPassword(getTrackingFields())
        }
        openExistingProfileInternal(data)
    }

    protected open fun openExistingProfileInternal(data: VkExistingProfileScreenData) {
        open(createExistingProfileOpenInfo(data))
    }

    /**
     * The hook's Boolean is the result of open(); a false result only shows a Toast, and the
     * caller is not told.
     */
    final override fun openLibverifyConfirmNumber(data: LibverifyScreenData.SignUp) {
        val opened = openLibverifyConfirmNumberInternal(data)
        if (!opened) {
            Toast.makeText(activity, "LibVerify validation is not supported", Toast.LENGTH_LONG).show()
        }
    }

    protected open fun openLibverifyConfirmNumberInternal(data: LibverifyScreenData.SignUp): Boolean {
        return open(createLibverifySignUpOpenInfo(data))
    }

    /**
     * Always returns false without opening anything.
     */
    override fun openOnPhoneConfirmation(askPassword: Boolean, sid: String): Boolean {
        return false
    }

    final override fun openPassport(accessToken: String?, authCredentials: VkAuthCredentials?) {
        RegistrationFunnel.onProceedToPassport(getTrackingFields())
        openPassportInternal(accessToken, authCredentials)
    }

    /**
     * Default keeps the base router's passport behaviour; the funnel event is already logged by
     * openPassport.
     */
    open protected fun openPassportInternal(accessToken: String?, authCredentials: VkAuthCredentials?) {
        super.openPassport(accessToken, authCredentials)
    }

    final override fun openRestore(restoreReason: RestoreReason) {
        RegistrationFunnel.onProceedToRestoreAccount(getTrackingFields())
        openRestoreInternal(restoreReason)
    }

    protected open fun openRestoreInternal(restoreReason: RestoreReason) {
        super.openRestore(restoreReason)
    }

    /**
     * The funnel event is logged for every reason. Auth reasons bypass openSupportInternal and
     * open SupportReason.URI_FOR_NOT_AUTHORIZED through superappLinksBridge, so overriding the
     * hook only affects the other reasons.
     */
    final override fun openSupport(supportReason: SupportReason) {
        RegistrationFunnel.onProceedToContactingSupport()
        if (supportReason.isAuth) {
            superappLinksBridge.openUri(activity, SupportReason.URI_FOR_NOT_AUTHORIZED)
        } else {
            openSupportInternal(supportReason)
        }
    }

    protected open fun openSupportInternal(supportReason: SupportReason) {
        super.openSupport(supportReason)
    }

    /**
     * Libverify is preferred whenever its data is present; otherwise SMS confirmation uses
     * signUpValidationData. Both branches go through the public final methods, so a failed
     * libverify open ends in that method's Toast, not in an SMS fallback.
     */
    final override fun openValidatePhone(validatePhoneData: VkValidatePhoneRouterInfo) {
        val libverifyScreenData = validatePhoneData.libverifyScreenData
        if (libverifyScreenData != null) {
            openLibverifyConfirmNumber(libverifyScreenData)
        } else {
            openSmsConfirmNumber(validatePhoneData.signUpValidationData)
        }
    }

    final override fun openBanScreen(banInfo: BanInfo) {
        RegistrationFunnel.onProceedToBannedAccount(getTrackingFields())
        openBanScreenInternal(banInfo)
    }

    /**
     * Default defers to the base router's ban screen after the banned-account event is logged.
     */
    protected open fun openBanScreenInternal(banInfo: BanInfo) {
        super.openBanScreen(banInfo)
    }

    /**
     * Only sid, country and phone reach the sign-up presenter info; authMetaInfo is used by
     * openEnterPhone for the funnel choice and is not put into the arguments.
     */
    protected open fun createEnterPhoneSignUpOpenInfo(
        sid: String?,
        preFillCountry: Country?,
        preFillPhoneWithoutCode: String?,
        authMetaInfo: VkAuthMetaInfo?
    ): OpenInfo {
        val enterPhonePresenterInfo = EnterPhonePresenterInfo.SignUp(sid, preFillCountry, preFillPhoneWithoutCode)
        return OpenInfo(
            EnterPhoneFragment(),
            "ENTER_PHONE",
            EnterPhoneFragment.createArgs(enterPhonePresenterInfo)
        )
    }

    /**
     * The sid is passed both inside the screen data and as a separate argument to
     * EmailCheckFragment.createArgs.
     */
    protected open fun createEmailSignUpOpenInfo(signUpValidationData: SignUpValidationScreenData): OpenInfo {
        return OpenInfo(
            EmailCheckFragment(),
            "VALIDATE",
            EmailCheckFragment.createArgs(signUpValidationData, signUpValidationData.sid)
        )
    }

    /**
     * Shares the "VALIDATE" tag with the email, SMS and libverify screens, so those screens cannot
     * be told apart by tag.
     */
    protected open fun createAccessValidateOpenInfo(satToken: String?): OpenInfo {
        return OpenInfo(
            SmsCheckAccessFragment(),
            "VALIDATE",
            SmsCheckAccessFragment.createArgsForAccessValidation(satToken)
        )
    }

    /**
     * The code state passed to the SMS screen is derived from the validation result by
     * ValidatePhoneUtils.getCodeState rather than stored in the screen data.
     */
    protected open fun createSmsSignUpValidateOpenInfo(signUpValidationData: SignUpValidationScreenData): OpenInfo {
        return OpenInfo(
            SmsCheckFragment(),
            "VALIDATE",
            SmsCheckFragment.createArgsForSignUp(
                signUpValidationData,
                signUpValidationData.sid,
                ValidatePhoneUtils.getCodeState(signUpValidationData.validationResult)
            )
        )
    }

    /**
     * Unlike the other factories, the argument builder also receives the activity.
     */
    protected open fun createLibverifySignUpOpenInfo(data: LibverifyScreenData.SignUp): OpenInfo {
        return OpenInfo(
            LibverifyCheckFragment(),
            "VALIDATE",
            LibverifyCheckFragment.createArgs(activity, data)
        )
    }

    /**
     * Only the additional-sign-up flag is passed to the password screen.
     */
    protected open fun createEnterPasswordOpenInfo(isAdditionalSignUp: Boolean): OpenInfo =
        OpenInfo(
            EnterPasswordFragment(),
            "ENTER_PASSWORD",
            EnterPasswordFragment.createArgs(isAdditionalSignUp)
        )

    protected open fun createEnterProfileOpenInfo(screenData: EnterProfileScreenData): OpenInfo {
        val args = EnterProfileFragment.createArgs(screenData)
        return OpenInfo(EnterProfileFragment(), "ENTER_PROFILE", args)
    }

    /**
     * One bundle and the tag "EXISTING_PROFILE" serve both variants; only the fragment class
     * changes with askPassword.
     */
    protected open fun createExistingProfileOpenInfo(data: VkExistingProfileScreenData): OpenInfo {
        val args = BaseExistingProfileFragment.createArgs(data)
        return if (data.askPassword) {
            OpenInfo(ExistingProfileNeedPasswordFragment(), "EXISTING_PROFILE", args)
        } else {
            OpenInfo(ExistingProfileNoPasswordFragment(), "EXISTING_PROFILE", args)
        }
    }

    // Fields of the current screen, or of the activity when the screen provides none
    protected fun getTrackingFields(): ArrayList<SchemeStatSak.RegistrationFieldItem>? {
        // lastFragment is read at call time, and every caller here invokes this before its hook,
        // so the fields come from the screen shown when navigation starts. If actualFields()
        // returns null or the fragment is not a provider, the activity is asked; if neither
        // applies, null reaches collectInfo.
        val trackingFields = (lastFragment as? TrackingFieldsProvider)?.actualFields() ?: (activity as? DefaultAuthActivity)?.activityActualFields()
        return trackingFields.collectInfo()
    }

    companion object
}
