/*
 * Declares one method per tracked authentication, registration and account-manager event, so
 * callers report what happened without knowing how it is recorded. The methods cover login and
 * password entry, registration with captcha and code steps, OAuth and VK ID sign-in, Smart Lock,
 * one-time codes and the account manager panel. Event details travel as plain values: counts,
 * flags and free-form strings such as source, domain or status. Nullable parameters such as
 * action, from and errorMessage let callers send an event even when that detail is unknown.
 */
package ru.pelraro.auth

interface Analytics {
    fun loginScreenAuthError(action: String?, code: Int)
    /**
     * tryCnt and willRetry let one event describe which attempt failed and whether another one
     * follows.
     */
    fun failedToRetrieveOAuth(tryCnt: Int, willRetry: Boolean)
    fun failedCgiBinAuth(swaStatus: String)
    fun failedTransitionForTwoFactorAccount()
    fun failedTransitionToCookie()
    fun failedOAuthTokenRefresh(code: String)
    fun refreshAccessTokenFailed(willLogout: Boolean, status: String)
    fun transitionToOAuthSuccess()
    fun transitionToCookieSuccess()
    fun registrationSuccess()
    fun registrationError()
    fun registrationRequestCode()
    fun registrationCheckCode()
    fun registrationLoadCaptcha()
    fun registrationLoadCaptchaSuccess()
    fun registrationLoadCaptchaError()
    fun registrationCheckCaptcha()
    /**
     * All five details are Strings, including isRestore and hasActiveAcc, so callers format these
     * flags themselves.
     */
    fun registrationResultSuccess(restoreType: String, isRestore: String, hasActiveAcc: String, from: String, bindType: String)
    fun registrationNextClick(hasWeakPass: Boolean)
    fun registrationUserAgreement(isChecked: Boolean)
    fun leaveRegistration()
    fun registrationLocalChecksPassed()
    fun registrationOpenConfirmation()
    fun registrationInternetRu()
    fun registrationInternetRuFromDeeplink()
    /**
     * Summarises one sign-up attempt in a single event: three counters for errors and Next clicks,
     * plus flags for which field errors appeared and whether the suggested email or a birthday was
     * used.
     */
    fun registrationSignUp(
        localErrorCount: Int,
        serverErrorsCount: Int,
        nextButtonClicksCount: Int,
        hasEmailAlreadyExistsErrors: Boolean,
        hasNameErrors: Boolean,
        hasSecondNameErrors: Boolean,
        hasGenderErrors: Boolean,
        isSuggestedEmailClicked: Boolean,
        isSuggestedEmailUsed: Boolean,
        isBirthDayChosen: Boolean
    )
    fun registrationView()
    fun registrationViewPassword(isChecked: Boolean)
    fun onSkipRegistrationWithVkc()
    /**
     * Overloads the parameterless registrationError declared above; this variant adds the error
     * text and the place it occurred.
     */
    fun registrationError(error: String, place: String)
    fun registrationReturnWeakPassword(from: String?)

    // сообщения суггеста
    fun showAccountSuggestSingle(login: String, from: String)
    fun showAccountSuggestMultiple(from: String)
    fun oAuthNative()
    fun oAuthWebView(provider: String)
    /**
     * errorMessage is nullable, so this event can be sent without any error text.
     */
    fun loadingOAuthWebViewScreen(status: String, errorMessage: String?)
    fun loginView(from: String?)
    fun loginFocusLogin(hasFocus: Boolean)
    fun loginFocusPassword(hasFocus: Boolean)
    fun loginCheck()
    /**
     * Both action and login may be null; resultOk carries the outcome as a flag.
     */
    fun sendLoginSuggestFinish(action: String?, login: String?, resultOk: Boolean)
    fun startAuth(type: String)
    fun loginSignIn()
    fun loginTwoFactorView()
    fun loginTwoFactorSuccess()
    fun smartLockLimitExceeded()
    fun smartLockDialogueView()
    fun smartLockActionLogin(domain: String)
    fun closeSmartLock()
    fun manualSettingsLoginView()
    fun manualSettingsLoginSuccess(domain: String)
    fun loginErrorInvalidLoginOrPassword()
    fun loginError(domain: String)
    fun showPassAuth(serviceType: String)
    fun loginSelectService(serviceName: String)
    fun openRegistration(from: String?)
    fun registrationSwitchToQuestion()
    fun loginViewPassword(isChecked: Boolean)
    /**
     * Two flags describe the context of the restore request instead of separate events.
     */
    fun loginRestorePassword(wasPasswordError: Boolean, withEmail: Boolean)
    fun smartLockResult(result: String)
    fun openGoogleAuth()


    //  по VK ID
    fun onSuccessDefaultVKIDAuth()
    fun onSuccessDefaultOrForceVKIDAuth()
    fun registrationCaptchaLoadCaptchaError()
    fun registrationCaptchaSwitchToSmsCode()
    fun registrationCaptchaDoneClick()
    fun registrationCaptchaRegistrationSuccess()
    fun registrationCaptchaRegistrationError()
    fun registrationCaptchaLoadCaptchaSuccess()
    fun registrationCaptchaRegistrationCaptchaError()
    fun registrationCaptchaView(from: String)

    fun oneTimeCodeView()
    fun oneTimeCodeSwitchToPass(source: String)
    fun oneTimeCodeSuccess(source: String)
    fun oneTimeCodeError(source: String)
    fun oneTimeCodeFail(source: String)
    fun oneTimeCodeWebViewClose(source: String)
    fun oneTimeCodeClick()
    fun oneTimeCodeClose()

    fun accountManagerPanelClick()
    fun registrationCaptchaLoadCaptcha()
    /**
     * The outcome is passed as a free-form status String.
     */
    fun mrSdkAuth(status:String)
    fun mrimDisabledView();
    fun mrimDiabledUnblock();
    /////////////////////////////////////////////// account manager /////////////////////////////////////////////////////////////////////////////
    fun closeAccountManager()

    fun authFailedPasswordsForApps()
    fun createMailAcc()
    /**
     * The domains are passed as one String, not as a list.
     */
    fun accountManagerDialogOpened(domains: String)
    fun accountManagerLimitExceeded()
    /**
     * The account count is passed as a String rather than an Int.
     */
    fun accountManagerResult(accountsCount: String)
}
