/*
 * Runs a multi-step sign-up flow, keeping every entered value in the shared SignUpDataHolder and
 * asking SignUpRouter to open screens in the order given by strategyInfo.screensOrder. Entry
 * points store their data in the holder and then call openNextScreen, which walks that order
 * through tryOpenScreen and skips screens that have no missing fields. When the order runs out,
 * openScreenBySignUpField picks a screen from the first missing field. When no field is missing,
 * performSignUp builds the server request and authenticates with a state chosen from the holder.
 * Phone confirmation branches to a restore, an existing-profile screen, a direct auth or the next
 * data screen.
 */
package com.vk.auth.main

import android.content.Context
import android.content.DialogInterface
import android.net.Uri

import com.vk.auth.AuthHelper
import com.vk.auth.api.models.AuthResult
import com.vk.auth.common.R
import com.vk.auth.entername.EnterProfileData
import com.vk.auth.entername.RequiredNameType
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.screendata.EnterProfileScreenData
import com.vk.auth.screendata.LibverifyScreenData
import com.vk.auth.screendata.SignUpValidationScreenData
import com.vk.auth.screendata.VkExistingProfileScreenData
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.core.extensions.getDrawableCompat
import com.vk.core.extensions.resolveColor
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.core.ui.bottomsheet.contract.ModalDialogInterface
import com.vk.superapp.api.dto.auth.VkAuthConfirmResponse
import com.vk.superapp.api.dto.auth.VkAuthProfileInfo
import com.vk.superapp.api.dto.auth.VkAuthSignUpResult
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.bridges.getSuperappApi
import com.vk.superapp.core.api.models.SignUpField
import com.vk.superapp.core.api.models.SignUpIncompleteFieldsModel
import com.vk.superapp.ext.styledSak

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Open so that subclasses can override onNotMyAccountClick and onPhoneConfirmed. All mutable flow
 * state lives in signUpDataHolder, not in this class.
 */
open class SignUpStrategy(
    protected val context: Context,
    protected val signUpDataHolder: SignUpDataHolder,
    protected val signUpRouter: SignUpRouter,
    protected val strategyInfo: VkSignUpStrategyInfo
) {
    /**
     * Navigation works by position in this list: openNextScreen and clearFieldsFromPhoneScreen
     * both locate a screen with indexOf.
     */
    protected val signUpDataScreenOrder = strategyInfo.screensOrder

    /**
     * Stores forceSidSaving so that onNeedNewNumber later reopens the phone screen with signUpSid
     * instead of null.
     */
    fun openEnterPhone(sid: String? = null, preFillCountry: Country? = null, preFillPhoneWithoutCode: String? = null, forceSidSaving: Boolean = false) {
        signUpDataHolder.forceSidSaving = forceSidSaving
        signUpRouter.openEnterPhone(
            sid = sid,
            preFillCountry = preFillCountry,
            preFillPhoneWithoutCode = preFillPhoneWithoutCode
        )
    }

    /**
     * Removes the entered fields of PHONE and of every screen after it, so tryOpenScreen sees them
     * as missing again. With order [NAME, PHONE, PASSWORD], NAME fields stay entered and the PHONE
     * and PASSWORD fields are cleared.
     */
    private fun clearFieldsFromPhoneScreen() {
        val startIndex = signUpDataScreenOrder.indexOf(SignUpRouter.DataScreen.PHONE)
        for (index in startIndex..signUpDataScreenOrder.lastIndex) {
            signUpDataHolder.enteredFields.removeAll(signUpDataScreenOrder[index].fields)
        }
        // Leaves additional sign-up mode, so tryOpenScreen no longer skips PHONE because of that
        // flag.
        signUpDataHolder.isAdditionalSignUp = false
    }

    /**
     * Continues after the PHONE screen only when the profile allows its phone to be unbound.
     * Otherwise it shows the unavailable screen, passing an empty subject when
     * signupRestrictedSubject is null.
     */
    private fun handleExistingProfileForPhone(info: VkAuthProfileInfo, phone: String, authDelegate: VkAuthActionsDelegate) {
        if (info.canUnbindPhone) {
            openNextScreen(
                from = SignUpRouter.DataScreen.PHONE,
                authDelegate = authDelegate
            )
        } else {
            signUpRouter.openAccountUnavailable(info, phone, signUpDataHolder.signupRestrictedSubject.orEmpty())
        }
    }

    /**
     * Начинаем авторизацию с проверки номера телефона.
     */
    internal fun onNeedOAuthPhoneValidation(sid: String, authMetaInfo: VkAuthMetaInfo) {
        // Stored before the phone screen opens because performSignUp requires signUpSid, and
        // onNeedNewNumber may reuse it.
        signUpDataHolder.signUpSid = sid
        signUpRouter.openEnterPhone(sid, authMetaInfo = authMetaInfo)
    }

    /**
     * Меняет стратегию на добивание регистрации, когда уже есть данные о пользователе,
     * осталось заполнить какие-то поля на сервере.
     */
    fun onNeedSignUpOnAuth(
        signUpFields: List<SignUpField>,
        sid: String,
        signUpIncompleteFieldsModel: SignUpIncompleteFieldsModel?,
        authDelegate: VkAuthActionsDelegate,
        isForceSignUp: Boolean
    ) {
        signUpDataHolder.requiredFields = signUpFields
        signUpDataHolder.signUpSid = sid
        // This flag makes tryOpenScreen skip PHONE and makes performSignUp leave the phone out of
        // the request.
        signUpDataHolder.isAdditionalSignUp = true
        signUpDataHolder.signUpIncompleteFieldsModel = signUpIncompleteFieldsModel
        signUpDataHolder.forceSignUp = isForceSignUp
        // If no screen in the order has missing fields, it falls back to the first missing field.
        // A null field there starts performSignUp at once.
        if (!openFirstSignUpScreen()) {
            openScreenBySignUpField(signUpField = signUpDataHolder.missingFields.getOrNull(0), authDelegate = authDelegate)
        }
    }

    /**
     * The password-less flow skips the question and goes straight to the unbind check. Otherwise
     * "yes" opens login and password entry with isSkip = true, "no" runs the unbind check, and any
     * other dialog result does nothing.
     */
    protected open fun onNotMyAccountClick(vkAuthProfileInfo: VkAuthProfileInfo, phone: String, authDelegate: VkAuthActionsDelegate) {
        if (signUpDataHolder.useFlowWithoutPassword) {
            handleExistingProfileForPhone(vkAuthProfileInfo, phone, authDelegate)
        } else {
            val icon = context.getDrawableCompat(R.drawable.vk_icon_user_circle_outline_56)?.apply {
                // mutate() before setTint keeps the tint from spreading to other drawables loaded
                // from the same resource.
                mutate()
                setTint(context.resolveColor(R.attr.vk_landing_primary_button_background))
            }
            val listener = ModalDialogInterface.OnClickListener { result ->
                when (result) {
                    DialogInterface.BUTTON_POSITIVE -> signUpRouter.openEnterLoginPassword(isSkip = true)
                    DialogInterface.BUTTON_NEGATIVE -> handleExistingProfileForPhone(
                        info = vkAuthProfileInfo,
                        phone = phone,
                        authDelegate = authDelegate
                    )
                }
            }
            ModalBottomSheet.Builder(context)
                .styledSak()
                .setIcon(icon)
                .setTitle(R.string.vk_connect_profile_exists_question_vkid)
                .setPositiveButton(R.string.vk_connect_profile_exists_yes, listener)
                .setNegativeButton(R.string.vk_connect_profile_exists_no, listener)
                .show("NotMyAccount")
        }
    }

    /**
     * Gives module code access to the protected, overridable handler.
     */
    internal fun onNotMyAccountClickInternal(vkAuthProfileInfo: VkAuthProfileInfo, phone: String, authDelegate: VkAuthActionsDelegate) {
        onNotMyAccountClick(vkAuthProfileInfo, phone, authDelegate)
    }

    internal fun onNameEnteredInternal(enterProfileData: EnterProfileData, authDelegate: VkAuthActionsDelegate) {
        // Stores the profile data before navigating so the NAME fields count as entered when the
        // next screen is picked.
        signUpDataHolder.name = enterProfileData
        openNextScreen(
            from = SignUpRouter.DataScreen.NAME,
            authDelegate = authDelegate
        )
    }

    fun onNeedNewNumber() {
        clearFieldsFromPhoneScreen()
        // Keeps the current sid only when the flow was opened with forceSidSaving. Otherwise the
        // phone screen starts without a sid.
        signUpRouter.openEnterPhone(sid = if (signUpDataHolder.forceSidSaving) {
            signUpDataHolder.signUpSid
        } else {
            null
        })
    }

    internal fun onPasswordEnteredInternal(password: String, authDelegate: VkAuthActionsDelegate) {
        signUpDataHolder.password = password
        openNextScreen(
            from = SignUpRouter.DataScreen.PASSWORD,
            authDelegate = authDelegate
        )
    }

    /* ktlint-disable max-line-length */
    protected open fun onPhoneConfirmed(signUpValidationData: SignUpValidationScreenData, vkAuthConfirmResponse: VkAuthConfirmResponse, authDelegate: VkAuthActionsDelegate) {
        // openOnPhoneConfirmation gets true when there is no profile or the password screen is not
        // skipped. If the router returns true, it has handled navigation and nothing below runs.
        val sid = vkAuthConfirmResponse.sid
        val vkAuthProfileInfo = vkAuthConfirmResponse.profile
        if (!signUpRouter.openOnPhoneConfirmation(vkAuthProfileInfo == null || !vkAuthConfirmResponse.skipPasswordScreen(), sid)) {
            val nextStep = vkAuthConfirmResponse.nextStep
            // The branches are checked in order: the password-less next step, the "already have an
            // account" question when no profile came back, handling of the existing profile, and
            // finally the next screen after PHONE.
            if (signUpDataHolder.useFlowWithoutPassword && nextStep != null) {
                PhoneConfirmedStrategy(context, signUpDataHolder, signUpRouter, strategyInfo).performNextStep(
                    PhoneConfirmedInfo(signUpValidationData, vkAuthConfirmResponse, authDelegate, nextStep)
                )
            } else if (vkAuthProfileInfo == null && strategyInfo.askForVKCOnPhoneConfirm) {
                val authStatSender = AuthLibBridge.authStatSender
                val askForVKCQuestion = context.getString(R.string.vk_auth_sign_up_profile_exists_question)
                val yes = context.getString(R.string.vk_auth_sign_up_profile_exists_yes)
                val no = context.getString(R.string.vk_auth_sign_up_profile_exists_no)
                // "Yes" opens restore with the login and the holder's sid, and "no" continues
                // after PHONE. Cancelling calls startRegistration, which resets the holder and
                // starts over.
                ModalBottomSheet.Builder(context)
                        .setTitle(askForVKCQuestion)
                        .setPositiveButton(yes) {
                            authStatSender?.onHasAccountDialogAnswer(true, sid)
                            signUpRouter.openRestore(RestoreReason.AlreadyHaveVkAccount(signUpValidationData.login, signUpDataHolder.signUpSid))
                        }
                        .setNegativeButton(no) {
                            authStatSender?.onHasAccountDialogAnswer(false, sid)
                            openNextScreen(from = SignUpRouter.DataScreen.PHONE, authDelegate = authDelegate)
                        }
                        .setOnCancelListener { startRegistration() }
                        .show("CheckForVKCExist")
            } else if (vkAuthProfileInfo != null) {
                val canSkipPassword = vkAuthConfirmResponse.canSkipPassword
                // Auto-login needs both the client flag and the server's canSkipPassword. The
                // result is also passed to forDirectAuth as its third argument.
                val canAuthWithoutPassword = signUpValidationData.autoLogin && canSkipPassword
                if (canAuthWithoutPassword || vkAuthConfirmResponse.skipPasswordScreen()) {
                    authDelegate.runAuth(
                        AuthHelper.auth(
                            context,
                            VkAuthState.forDirectAuth(vkAuthConfirmResponse.sid, signUpValidationData.login, canAuthWithoutPassword),
                            signUpDataHolder.authMetaInfo
                        )
                    )
                } else {
                    // The existing-profile screen decides whether to ask for a password from
                    // askPassword() of the response.
                    signUpRouter.openExistingProfile(
                        VkExistingProfileScreenData(
                            login = signUpValidationData.login,
                            authProfileInfo = vkAuthProfileInfo,
                            askPassword = vkAuthConfirmResponse.askPassword(),
                            sid = vkAuthConfirmResponse.sid
                        )
                    )
                }
            } else {
                openNextScreen(from = SignUpRouter.DataScreen.PHONE, authDelegate = authDelegate)
            }
    }
    /* ktlint-enable max-line-length */
    }

    /**
     * Сбрасывает поля, начиная с экрана телефона, сохраняет данные подтверждения
     * и продолжает сценарий в onPhoneConfirmed
     */
    internal fun onPhoneConfirmedInternal(
        signUpValidationData: SignUpValidationScreenData,
        vkAuthConfirmResponse: VkAuthConfirmResponse,
        authDelegate: VkAuthActionsDelegate
    ) {
        // Clearing first means screens from PHONE on are collected again against the new
        // requiredFields. The holder is filled before onPhoneConfirmed because that method reads
        // useFlowWithoutPassword and signUpSid from it.
        clearFieldsFromPhoneScreen()

        // Only phone validation keeps a phone. For other validation kinds it is null, and
        // authAfterSignUp then falls back to the holder's login.
        signUpDataHolder.phone = if (signUpValidationData is SignUpValidationScreenData.Phone) {
            signUpValidationData.login
        } else {
            null
        }

        signUpDataHolder.signUpSid = vkAuthConfirmResponse.sid
        signUpDataHolder.requiredFields = vkAuthConfirmResponse.signUpFields
        signUpDataHolder.signupRestrictedSubject = vkAuthConfirmResponse.restrictedSubject
        signUpDataHolder.minPasswordLength = vkAuthConfirmResponse.signUpParams.passwordMinLength
        signUpDataHolder.useFlowWithoutPassword = signUpValidationData.useFlowWithoutPassword

        onPhoneConfirmed(
            signUpValidationData = signUpValidationData,
            vkAuthConfirmResponse = vkAuthConfirmResponse,
            authDelegate = authDelegate
        )
    }

    /**
     * Начинает валидацию телефона, который ввёл пользователь.
     */
    internal fun onPhoneEnteredInternal(country: Country?, phone: String, vkAuthValidatePhoneResult: VkAuthValidatePhoneResult) {
        // Country and phone are stored before the confirmation screen opens, so they remain in the
        // holder for the steps that follow.
        signUpDataHolder.country = country
        signUpDataHolder.phone = phone
        val useFlowWithoutPassword = signUpDataHolder.useFlowWithoutPassword
        val signUpData = LibverifyScreenData.SignUp.fromApiResponse(
            context = context,
            phone = phone,
            response = vkAuthValidatePhoneResult,
            useFlowWithoutPassword = useFlowWithoutPassword
        )
        // A non-null libverify model from the response selects libverify confirmation. Otherwise
        // the SMS screen opens with the formatted phone and the response's sid and code length.
        if (signUpData != null) {
            signUpRouter.openLibverifyConfirmNumber(signUpData)
        } else {
            val formattedPhone = VkPhoneFormatUtils.formatPhone(context, phone)
            val confirm = SignUpValidationScreenData.Phone(
                login = phone,
                maskedPhone = formattedPhone,
                sid = vkAuthValidatePhoneResult.sid,
                codeLength = vkAuthValidatePhoneResult.codeLength,
                validatePhoneResult = vkAuthValidatePhoneResult,
                useFlowWithoutPassword = useFlowWithoutPassword
            )
            signUpRouter.openSmsConfirmNumber(confirm)
        }
    }

    fun openEnterProfile() {
        val requiredFields = signUpDataHolder.requiredFields
        // Despite its name, this value holds the isAdditionalSignUp flag, which is what the
        // profile screen receives.
        val phone = signUpDataHolder.isAdditionalSignUp
        signUpRouter.openEnterProfile(
            EnterProfileScreenData(
                name = RequiredNameType.getTypeByRequiredFields(requiredFields),
                isGenderRequired = requiredFields.contains(SignUpField.GENDER),
                isBirthdayRequired = requiredFields.contains(SignUpField.BIRTHDAY),
                isAdditionalSignUp = phone
            )
        )
    }

    /**
     * firstOrNull stops at the first screen that opens, so at most one screen is opened. The
     * result is false when no screen had anything to collect.
     */
    protected fun openFirstSignUpScreen() =
        signUpDataScreenOrder.firstOrNull { tryOpenScreen(it) } != null

    /**
     * Example with order [PHONE, NAME, PASSWORD] from PHONE: if NAME has no missing field, it
     * recurses from NAME and tries PASSWORD. If that also fails, it recurses from the last screen
     * and falls back to the first missing field. A screen not in the order takes the same
     * fallback.
     */
    protected fun openNextScreen(from: SignUpRouter.DataScreen, authDelegate: VkAuthActionsDelegate) {
        val index = signUpDataScreenOrder.indexOf(from)
        if (index == -1 || index == signUpDataScreenOrder.lastIndex) {
            openScreenBySignUpField(signUpField = signUpDataHolder.missingFields.getOrNull(0), authDelegate = authDelegate)
        } else {
            val next = signUpDataScreenOrder[index + 1]
            if (!tryOpenScreen(next)) {
                openNextScreen(next, authDelegate)
            }
        }
    }

    /**
     * A null field, or a field that belongs to neither NAME nor PASSWORD, goes straight to
     * performSignUp.
     */
    protected fun openScreenBySignUpField(signUpField: SignUpField?, authDelegate: VkAuthActionsDelegate) {
        when {
            signUpField == null -> performSignUp(signUpDataHolder, authDelegate)
            SignUpRouter.DataScreen.NAME.fields.contains(signUpField) -> openEnterProfile()
            SignUpRouter.DataScreen.PASSWORD.fields.contains(signUpField) -> signUpRouter.openEnterPassword(signUpDataHolder.isAdditionalSignUp)
            else -> performSignUp(signUpDataHolder, authDelegate)
        }
    }

    fun startRegistration() {
        // The holder is reset first so data from an earlier attempt cannot suppress screens. If no
        // screen in the order opens, the phone screen opens as a fallback.
        signUpDataHolder.reset()
        if (!openFirstSignUpScreen()) {
            signUpRouter.openEnterPhone()
        }
    }

    private fun performSignUp(holder: SignUpDataHolder, authDelegate: VkAuthActionsDelegate) = with(holder) {
        // Requires signUpSid to have been set by onNeedOAuthPhoneValidation, onNeedSignUpOnAuth or
        // onPhoneConfirmedInternal; a null here throws. The holder values are copied into locals
        // so the stream lambdas use the values from this call.
        val signUpSid = signUpSid!!
        val phone = phone
        val password = this.password
        val avatarUri = avatarUri
        val bday = birthday?.toString()
        val additionalSignUp = isAdditionalSignUp
        val forceSignUp = forceSignUp
        // Extended auth is requested only for an additional sign-up that is not forced.
        val handleErrorAfterPasswordCheck = additionalSignUp && !forceSignUp

        // A fresh registration replaces authMetaInfo with a REGISTRATION silent-auth source. An
        // additional sign-up keeps the meta info it already had.
        if (!additionalSignUp) {
            authMetaInfo = VkAuthMetaInfo(silentAuthSource = SilentAuthSource.REGISTRATION)
        }
        val authMetaInfo = authMetaInfo
        val useFlowWithoutPassword = useFlowWithoutPassword
        val authStatSender = AuthLibBridge.authStatSender
        val authModel = AuthLibBridge.getSignUpModel()
        val source = getSuperappApi().auth.signUp(
            firstName = firstName,
            lastName = lastName,
            fullName = fullName,
            gender = gender,
            birthday = bday,
            phone = phone.takeIf { !additionalSignUp },
            sid = signUpSid,
            password = password,
            extendedAuth = handleErrorAfterPasswordCheck,
            profileType = authModel.signUpProfileType,
            email = email,
            canSkipPassword = useFlowWithoutPassword
        ).doOnNext {
            // Statistics only; the callback does not change the emitted item.
            authStatSender?.onSignUpSuccess()
        }.doOnError {
            authStatSender?.onSignUpError(it)
        }.flatMap {
            // Each sign-up result is turned into an auth request. The phone is passed even in
            // additional sign-up, where it was left out of the request.
            authAfterSignUp(
                phone = phone,
                signUpData = holder,
                additionalSignUp = additionalSignUp,
                sid = signUpSid,
                useFlowWithoutPassword = useFlowWithoutPassword,
                password = password,
                signUpStrategy = this@SignUpStrategy,
                authMetaInfo = authMetaInfo,
                result = it
            )
        }.observeOn(Schedulers.io()).doOnNext {
            // The avatar upload runs on the io scheduler after auth succeeds, and only when an
            // avatar URI was chosen. Emissions then move to the main thread for the delegate.
            uploadAvatarIfPresent(avatarUri, authModel, it)
        }.observeOn(AndroidSchedulers.mainThread())

        // The delegate receives the sid, the data from createSignUpData() and the assembled
        // stream.
        authDelegate.runSignUp(signUpSid, createSignUpData(), source)
    }

    companion object {
        /**
         * Returns true when any of the given fields belongs to the screen. An empty list gives
         * false.
         */
        private fun containsFieldInScreen(fields: List<SignUpField>, screen: SignUpRouter.DataScreen): Boolean =
            fields.any { screen.fields.contains(it) }

        private fun authAfterSignUp(
            phone: String?,
            signUpData: SignUpDataHolder,
            additionalSignUp: Boolean,
            sid: String,
            useFlowWithoutPassword: Boolean,
            password: String?,
            signUpStrategy: SignUpStrategy,
            authMetaInfo: VkAuthMetaInfo,
            result: VkAuthSignUpResult
        ): ObservableSource<AuthResult> {
            val csrfHash = result.csrfHash
            val login = phone ?: signUpData.login
            // Extend-sid is used for an additional sign-up that returned a csrfHash. Direct auth
            // is used for the password-less flow with no password. Otherwise login and password
            // are used, with an empty password when it is null. The last two branches need either
            // the phone or the holder's login to be non-null. Example: an additional sign-up with
            // a null csrfHash and password "x" takes the login-and-password branch.
            val state = when {
                additionalSignUp && csrfHash != null -> VkAuthState.forExtendSid(sid, csrfHash)
                useFlowWithoutPassword && password == null -> VkAuthState.forDirectAuth(sid, login!!, true)
                else -> VkAuthState.byUsernamePassword(login!!, password ?: "", sid)
            }
            return AuthHelper.auth(signUpStrategy.context, state, authMetaInfo)
        }

        private fun uploadAvatarIfPresent(
            uri: Uri?,
            signUpModel: AuthModel,
            result: AuthResult
        ) {
            // Does nothing when no URI was chosen.
            uri?.let { signUpModel.uploadAvatar(result, it) }
        }
    }

    /**
     * Пробует открыть экран сбора информации,
     * если переход произошёл, возвращает true
     */
    protected fun tryOpenScreen(screen: SignUpRouter.DataScreen): Boolean {
        // Read once so all branches check the same snapshot of missing fields.
        val missingFields = signUpDataHolder.missingFields
        when (screen) {
            SignUpRouter.DataScreen.PHONE -> {
                // PHONE is skipped during additional sign-up or once a phone is known. Otherwise
                // it always opens, whatever the missing fields are.
                if (signUpDataHolder.isAdditionalSignUp || signUpDataHolder.phone != null) return false
                signUpRouter.openEnterPhone()
            }
            SignUpRouter.DataScreen.NAME -> {
                if (!containsFieldInScreen(missingFields, SignUpRouter.DataScreen.NAME)) return false
                openEnterProfile()
            }
            SignUpRouter.DataScreen.PASSWORD -> {
                if (!containsFieldInScreen(missingFields, SignUpRouter.DataScreen.PASSWORD)) return false
                signUpRouter.openEnterPassword(signUpDataHolder.isAdditionalSignUp)
            }
        }
        // true tells callers that navigation happened. openNextScreen and openFirstSignUpScreen
        // stop only on this value.
        return true
    }
}
