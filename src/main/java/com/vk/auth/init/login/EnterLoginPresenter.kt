/*
 * Drives the login-entry screen. It offers stored credentials once, sends the typed login to
 * account validation, and routes the reply to a password screen, phone validation or passwordless
 * registration. The login setter, applyCredentials and onLoginClicked share the forcePassword
 * flag, which is sent with each validation and cleared as soon as the login changes.
 * Phone-validation requests go through getValidatePhoneObservable and end either in
 * ValidatePhoneRouter or in the sign-up strategy. Failures are sorted by API error code in
 * onValidatePhoneError and onAuthError, and each subscription is passed to disposeOnDetach.
 */
package com.vk.auth.init.login

import android.app.Activity
import android.content.Intent

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.credentials.VkCredentialsManager
import com.vk.auth.fullscreenpassword.FullscreenPasswordData
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.oauth.VkOAuthService
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.superapp.api.analytics.RegistrationStatFlowType
import com.vk.superapp.api.analytics.RegistrationStatParamsFactory
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.superapp.api.dto.auth.VkAuthValidateAccountResponse.ValidateAccountFlow
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.core.utils.VKCLogger

import io.reactivex.rxjava3.core.Observable

open class EnterLoginPresenter(
    private val credentialsLoader: VkCredentialsManager.Loader?,
) : BaseAuthPresenter<EnterLoginContract.View>(), EnterLoginContract.Presenter {

    companion object {
        /**
         * Matched in onActivityResult to tell the credentials selector's result apart from other
         * activity results.
         */
        private const val REQUEST_CODE_CREDENTIALS_SELECTOR = 16843
    }

    /**
     * Built once at construction from appContext, signUpModel and signUpRouter, read from the base
     * presenter as they stand at that moment.
     */
    private val validatePhoneRouter = ValidatePhoneRouter(appContext, signUpModel, signUpRouter)
    /**
     * Any change of login clears forcePassword, so the next validateAccount call is sent with
     * false again unless credentials are applied anew.
     */
    override var login: String = ""
        set(value) {
            field = value
            if (forcePassword) {
                forcePassword = false
            }
            view?.hideIncorrectLogin()
        }
    /**
     * True only from applyCredentials until the next write to login; passed as the second argument
     * of validateAccount.
     */
    private var forcePassword = false
    /**
     * Keeps the selector to one request per presenter instance, even if the view is detached and
     * attached again.
     */
    private var credentialsSelectorShown = false

    override val authScreen: AuthStatSender.Screen = AuthStatSender.Screen.LOGIN

    override fun attachView(view: EnterLoginContract.View) {
        super.attachView(view)
        view.setOAuthServices(oauthDelegate.availableOauthServices)
        this.view?.hideIncorrectLogin()
        if (!credentialsSelectorShown) {
            // If loading fails, the error is logged and the keyboard is offered instead. A picked
            // entry goes through a confirm dialog before it is used. The flag below is set whether
            // or not the user picks anything.
            credentialsLoader?.showCredentialsSelector(
                requestCode = REQUEST_CODE_CREDENTIALS_SELECTOR,
                credentialsSelectListener = ::askUserForCredentials,
                failListener = {
                    VKCLogger.e(it)
                    tryToShowKeyboard()
                }
            )
            credentialsSelectorShown = true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Claims the selector's request code and returns true for it, so the base class only sees
        // other codes. A cancelled or data-less result falls back to the keyboard, and a null
        // extraction does nothing.
        if (requestCode == REQUEST_CODE_CREDENTIALS_SELECTOR) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                credentialsLoader?.extractCredentialsFromActivityResult(data)?.let(::applyCredentials)
            } else {
                tryToShowKeyboard()
            }
            return true
        }
        return super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onOauthClick(service: VkOAuthService) {
        AuthLibBridge.oAuthManager.handleOAuthLogin(service, appContext, null)
    }

    override fun onSignUpClicked() {
        RegistrationFunnel.onRegistrationStart()
        RegistrationStatParamsFactory.setFlowType(RegistrationStatFlowType.AUTH_WITHOUT_PASSWORD)
        signUpData.useFlowWithoutPassword = true
        signUpStrategy.startRegistration()
    }

    override fun onCreateEduProfileClicked() = Unit

    override fun onLoginClicked() {
        RegistrationFunnel.onAuthStart()
        val login = this.login.trim()
        // Blank input such as "   " trims to an empty string and stops here with an error, before
        // any request is made.
        if (login.isEmpty()) {
            view?.showLoginEmptyError()
            return
        }

        // The trimmed login and the current forcePassword are sent, and failures of the request
        // itself go to onAuthError.
        superappApi.auth.validateAccount(login, forcePassword).withProgress().subscribe(
            { response ->
                if (response.isPhone) {
                    RegistrationFunnel.onInputPhone()
                    val sid = response.sid
                    // Phone logins map each flow to a screen. NEED_PASSWORD opens the password
                    // screen with phone verification allowed, and NEED_PASSWORD_AND_VALIDATION
                    // opens it without. NEED_VALIDATION validates the phone for sign-in, and
                    // NEED_REGISTRATION starts passwordless registration.
                    when (response.flow) {
                        ValidateAccountFlow.NEED_PASSWORD -> {
                            RegistrationFunnel.onAvailableAuthWithoutPassword()
                            authRouter.openFullscreenPassword(
                                FullscreenPasswordData(
                                    login = login,
                                    isLoginPhone = true,
                                    sid = sid,
                                    allowVerifyByPhone = true
                                )
                            )
                        }
                        ValidateAccountFlow.NEED_VALIDATION -> validatePhoneAndAuthorize(login, sid)
                        ValidateAccountFlow.NEED_PASSWORD_AND_VALIDATION -> {
                            authRouter.openFullscreenPassword(
                                FullscreenPasswordData(
                                    login = login,
                                    isLoginPhone = true,
                                    sid = sid,
                                    allowVerifyByPhone = false
                                )
                            )
                        }
                        ValidateAccountFlow.NEED_REGISTRATION -> validatePhoneWithoutPassword(login, sid)
                    }
                } else {
                    RegistrationFunnel.onInputEmail()
                    // с email или ФИО — сразу запускай авторизацию по паролю
                    when (response.flow) {
                        ValidateAccountFlow.NEED_PASSWORD,
                        ValidateAccountFlow.NEED_VALIDATION,
                        ValidateAccountFlow.NEED_PASSWORD_AND_VALIDATION -> {
                            authRouter.openFullscreenPassword(
                                FullscreenPasswordData(
                                    login = login,
                                    isLoginPhone = false,
                                    sid = response.sid,
                                    allowVerifyByPhone = false
                                )
                            )
                        }
                        else -> view?.showIncorrectEmail()
                    }
                }
            },
            { onAuthError(it) }
        ).disposeOnDetach()
    }

    override fun onLogoClick() {
        AuthLibBridge.debugRouter?.go(appContext)
    }

    /**
     * Called when credential selection fails, is cancelled or is declined. It does nothing while
     * any OAuth service is available.
     */
    private fun tryToShowKeyboard() {
        if (oauthDelegate.availableOauthServices.isEmpty()) {
            view?.showLoginKeyboard()
        }
    }

    /**
     * Shared by both phone-validation paths. Whether libverify is requested follows
     * authModel.libverifyInfo.useLibverify.
     */
    private fun getValidatePhoneObservable(phone: String, sid: String): Observable<VkAuthValidatePhoneResult> {
        return superappApi.auth.validatePhone(
            sid = sid,
            phone = phone,
            libverifySupport = authModel.libverifyInfo.useLibverify
        ).withProgress()
    }

    private fun askUserForCredentials(credentials: VkAuthCredentials) {
        // Errors thrown while showing the dialog are logged and swallowed, leaving the screen as
        // it was.
        try {
            view?.showUserConfirmCredentialDialog(
                onConfirm = { applyCredentials(credentials) },
                onDecline = ::tryToShowKeyboard
            )
        } catch (t: Throwable) {
            VKCLogger.e(t)
        }
    }

    /**
     * Fills the login field, stores the password in signUpData, then re-runs the login flow with
     * forcePassword set. The flag is raised after setLogin, so a write through the login setter
     * during setLogin cannot clear it.
     */
    private fun applyCredentials(credentials: VkAuthCredentials) {
        view?.setLogin(credentials.username)
        signUpData.forcedPassword = credentials.password
        forcePassword = true
        onLoginClicked()
    }

    /**
     * On success, the registration stats and signUpData are switched to the passwordless flow
     * before the phone and validation result go to the sign-up strategy.
     */
    private fun validatePhoneWithoutPassword(phone: String, sid: String) {
        getValidatePhoneObservable(phone, sid).subscribe(
            { validatePhone ->
                RegistrationStatParamsFactory.setFlowType(RegistrationStatFlowType.AUTH_WITHOUT_PASSWORD)
                signUpData.useFlowWithoutPassword = true
                signUpStrategy.onPhoneEnteredInternal(null, phone, validatePhone)
            },
            ::onValidatePhoneError
        ).disposeOnDetach()
    }

    private fun onValidatePhoneError(e: Throwable) {
        // Code 1000 is shown as an incorrect phone. Every other error, for example code 104, falls
        // through to onAuthError.
        if (e is VKApiExecutionException && e.code == 1000) {
            view?.showIncorrectPhone()
        } else {
            onAuthError(e)
        }
    }

    private fun onAuthError(e: Throwable) {
        // Code 104 is shown as an incorrect email, and other errors as a detailed message from
        // VkAuthErrorsUtils.
        val email = e is VKApiExecutionException && e.code == VALIDATE_ACCOUNT_WRONG_PHONE_ERROR_CODE
        if (email) {
            view?.showIncorrectEmail()
        } else {
            view?.showError(VkAuthErrorsUtils.getDetailedError(appContext, e))
        }
    }

    /**
     * Marks signUpData as silent sign-in by phone, then opens validation with login by password
     * allowed.
     */
    private fun validatePhoneAndAuthorize(phone: String, sid: String) {
        RegistrationFunnel.onAvailableAuthWithoutPassword()
        getValidatePhoneObservable(phone, sid).subscribe(
            { response ->
                signUpData.authMetaInfo = VkAuthMetaInfo(silentAuthSource = SilentAuthSource.BY_PHONE)
                validatePhoneRouter.openValidatePhone(phone, response, true)
            },
            ::onValidatePhoneError
        ).disposeOnDetach()
    }
}

private const val VALIDATE_ACCOUNT_WRONG_PHONE_ERROR_CODE = 104
