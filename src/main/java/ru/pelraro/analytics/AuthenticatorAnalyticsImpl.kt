/*
 * Adapts the auth module's Analytics callbacks onto the wrapped MailAnalytics: each override makes
 * exactly one call on it and returns nothing, and the class keeps no state. Many callbacks map to
 * a differently named method, and several add a fixed string literal to the call, so one
 * MailAnalytics method can serve multiple callbacks that differ only by that literal. Arguments,
 * including nullable ones, are passed on unchanged and in the same order.
 */
package ru.pelraro.analytics

import ru.pelraro.auth.Analytics

class AuthenticatorAnalyticsImpl(
    private val analytics: MailAnalytics
) : Analytics {

    /**
     * Opening the dialog is reported as a view event that carries the domains string unchanged.
     */
    override fun accountManagerDialogOpened(domains: String) {
        analytics.accountManagerDialogueView(domains)
    }

    override fun accountManagerLimitExceeded() {
        analytics.accountManagerLimitExceeded()
    }

    override fun accountManagerPanelClick() {
        analytics.accountManagerPanelViewClickAction()
    }

    override fun accountManagerResult(accountsCount: String) {
        analytics.checkAccountManagerResult(accountsCount)
    }

    override fun authFailedPasswordsForApps() {
        analytics.authFailedPasswordsForApps()
    }

    override fun closeAccountManager() {
        analytics.closeAccountManagerAction()
    }

    override fun closeSmartLock() {
        analytics.closeSmartLockAction()
    }

    override fun createMailAcc() {
        analytics.createMailAccAction()
    }

    /**
     * swaStatus is the only detail sent for a cgi-bin auth failure.
     */
    override fun failedCgiBinAuth(swaStatus: String) {
        analytics.cgiBinAuthError(swaStatus)
    }

    override fun failedOAuthTokenRefresh(code: String) {
        analytics.oAuthTokenRefreshError(code)
    }

    /**
     * Failure of the cookie-to-tokens transition; the attempt count and whether another attempt
     * will follow are sent unchanged.
     */
    override fun failedToRetrieveOAuth(tryCnt: Int, willRetry: Boolean) {
        analytics.authTransitionFailedEventTransitionCookieToTokens(tryCnt, willRetry)
    }

    /**
     * The same transition failure for two-factor accounts, reported through a separate event with
     * no attempt details.
     */
    override fun failedTransitionForTwoFactorAccount() {
        analytics.authTransitionFailedEventTransitionCookieToTokens2Fa()
    }

    /**
     * Opposite direction, tokens to cookie; it pairs with transitionToCookieSuccess at the end of
     * the class.
     */
    override fun failedTransitionToCookie() {
        analytics.authTransitionFailedEventTransitionTokensToCookie()
    }

    override fun leaveRegistration() {
        analytics.registrationViewActionLeave()
    }

    /**
     * errorMessage may be null and is forwarded without a default.
     */
    override fun loadingOAuthWebViewScreen(status: String, errorMessage: String?) {
        analytics.webViewAuthScreenLoading(status, errorMessage)
    }

    override fun loginCheck() {
        analytics.loginActionCheck()
    }

    override fun loginError(domain: String) {
        analytics.loginError(domain)
    }

    override fun loginErrorInvalidLoginOrPassword() {
        analytics.loginErrorInvalidLoginOrPassword()
    }

    override fun loginFocusLogin(hasFocus: Boolean) {
        analytics.loginActionFocusLogin(hasFocus)
    }

    override fun loginFocusPassword(hasFocus: Boolean) {
        analytics.loginActionFocusPassword(hasFocus)
    }

    override fun loginRestorePassword(wasPasswordError: Boolean, withEmail: Boolean) {
        analytics.loginActionRestorePassword(wasPasswordError, withEmail)
    }

    /**
     * action may be null; code is passed on as an Int unchanged.
     */
    override fun loginScreenAuthError(action: String?, code: Int) {
        analytics.loginScreenAuthError(action, code)
    }

    override fun loginSelectService(serviceName: String) {
        analytics.loginActionSelectService(serviceName)
    }

    override fun loginSignIn() {
        analytics.loginActionSignIn()
    }

    /**
     * The result event is called without an outcome argument, so from here it only marks success.
     */
    override fun loginTwoFactorSuccess() {
        analytics.loginTwoFactorResult()
    }

    override fun loginTwoFactorView() {
        analytics.loginTwoFactorView()
    }

    /**
     * from is nullable and is passed through as is.
     */
    override fun loginView(from: String?) {
        analytics.loginView(from)
    }

    override fun loginViewPassword(isChecked: Boolean) {
        analytics.loginActionViewPassword(isChecked)
    }

    /**
     * Success of manual-settings login is reported as that screen's result event, keyed by domain.
     */
    override fun manualSettingsLoginSuccess(domain: String) {
        analytics.loginManualSettingsResult(domain)
    }

    override fun manualSettingsLoginView() {
        analytics.loginManualSettingsView()
    }

    override fun mrSdkAuth(status: String) {
        analytics.mrSdkAuthEvent(status)
    }

    /**
     * mrimDiabledUnblock and mrimDiabledAction are spelled as declared on their types; renaming
     * either side breaks the override or the call.
     */
    override fun mrimDiabledUnblock() {
        analytics.mrimDiabledAction()
    }

    override fun mrimDisabledView() {
        analytics.mrimDisabledView()
    }

    override fun oAuthNative() {
        analytics.oAuthNativeEvent()
    }

    override fun oAuthWebView(provider: String) {
        analytics.oAuthWebViewEvent(provider)
    }

    override fun onSkipRegistrationWithVkc() {
        analytics.onSkipRegistrationWithVkc()
    }

    /**
     * Two distinct VKID success events: this one for default-or-forced auth, the next for default
     * only.
     */
    override fun onSuccessDefaultOrForceVKIDAuth() {
        analytics.defaultOrForceVKIDAuthSuccess()
    }

    override fun onSuccessDefaultVKIDAuth() {
        analytics.defaultVKIDAuthSuccess()
    }

    /**
     * click and close share oneTimeCodeAction and are told apart only by the literal; these events
     * carry no source.
     */
    override fun oneTimeCodeClick() {
        analytics.oneTimeCodeAction("click")
    }

    override fun oneTimeCodeClose() {
        analytics.oneTimeCodeAction("close")
    }

    /**
     * error, fail, success, switch_to_pass and webview_close all go to oneTimeCode as a status
     * literal plus the caller's source, so a new status needs only another literal here.
     */
    override fun oneTimeCodeError(source: String) {
        analytics.oneTimeCode("error", source)
    }

    override fun oneTimeCodeFail(source: String) {
        analytics.oneTimeCode("fail", source)
    }

    override fun oneTimeCodeSuccess(source: String) {
        analytics.oneTimeCode("success", source)
    }

    override fun oneTimeCodeSwitchToPass(source: String) {
        analytics.oneTimeCode("switch_to_pass", source)
    }

    /**
     * The view event is separate and takes neither a status nor a source.
     */
    override fun oneTimeCodeView() {
        analytics.oneTimeCodeView()
    }

    override fun oneTimeCodeWebViewClose(source: String) {
        analytics.oneTimeCode("webview_close", source)
    }

    /**
     * Opening Google auth is logged as a view of that screen.
     */
    override fun openGoogleAuth() {
        analytics.googleAuthView()
    }

    override fun openRegistration(from: String?) {
        analytics.registrationViewActionOpen(from)
    }

    /**
     * willLogout and status go through unchanged and in the same order.
     */
    override fun refreshAccessTokenFailed(willLogout: Boolean, status: String) {
        analytics.refreshAccessTokenFailedEvent(willLogout, status)
    }

    /**
     * The registrationCaptcha* callbacks map one-to-one to same-named methods and stay separate
     * from the registration*Captcha* events further down.
     */
    override fun registrationCaptchaDoneClick() {
        analytics.registrationCaptchaDoneClick()
    }

    override fun registrationCaptchaLoadCaptcha() {
        analytics.registrationCaptchaLoadCaptcha()
    }

    override fun registrationCaptchaLoadCaptchaError() {
        analytics.registrationCaptchaLoadCaptchaError()
    }

    override fun registrationCaptchaLoadCaptchaSuccess() {
        analytics.registrationCaptchaLoadCaptchaSuccess()
    }

    override fun registrationCaptchaRegistrationCaptchaError() {
        analytics.registrationCaptchaRegistrationCaptchaError()
    }

    override fun registrationCaptchaRegistrationError() {
        analytics.registrationCaptchaRegistrationError()
    }

    override fun registrationCaptchaRegistrationSuccess() {
        analytics.registrationCaptchaRegistrationSuccess()
    }

    override fun registrationCaptchaSwitchToSmsCode() {
        analytics.registrationCaptchaSwitchToSmsCode()
    }

    /**
     * from is required here, unlike the nullable from of loginView and openRegistration.
     */
    override fun registrationCaptchaView(from: String) {
        analytics.registrationCaptchaView(from)
    }

    override fun registrationCheckCaptcha() {
        analytics.registrationCheckCaptcha()
    }

    override fun registrationCheckCode() {
        analytics.registrationCheckCode()
    }

    /**
     * This overload without details maps to the result error event, while the two-argument
     * overload below goes to registrationError, so the two reach different events.
     */
    override fun registrationError() {
        analytics.registrationResultError()
    }

    override fun registrationError(error: String, place: String) {
        analytics.registrationError(error, place)
    }

    override fun registrationInternetRu() {
        analytics.registrationInternetRu()
    }

    override fun registrationInternetRuFromDeeplink() {
        analytics.registrationInternetRuFromDeeplink()
    }

    /**
     * The plain load is sent as registrationLoadCaptcha, while its error and success outcomes go
     * to the registrationResult* methods.
     */
    override fun registrationLoadCaptcha() {
        analytics.registrationLoadCaptcha()
    }

    override fun registrationLoadCaptchaError() {
        analytics.registrationResultLoadCaptchaError()
    }

    override fun registrationLoadCaptchaSuccess() {
        analytics.registrationResultLoadCaptchaSuccess()
    }

    override fun registrationLocalChecksPassed() {
        analytics.registrationViewLocalChecksPassed()
    }

    override fun registrationNextClick(hasWeakPass: Boolean) {
        analytics.registrationActionRegistrationNextClick(hasWeakPass)
    }

    override fun registrationOpenConfirmation() {
        analytics.registrationOpenConfirmation()
    }

    override fun registrationRequestCode() {
        analytics.registrationRequestCode()
    }

    /**
     * The five strings are passed in declaration order; since all are String, swapping two
     * arguments would still compile, so the order must be kept in step with MailAnalytics.
     */
    override fun registrationResultSuccess(
        restoreType: String,
        isRestore: String,
        hasActiveAcc: String,
        from: String,
        bindType: String,
    ) {
        analytics.registrationResultSuccess(restoreType, isRestore, hasActiveAcc, from, bindType)
    }

    /**
     * from may be null and is forwarded as is.
     */
    override fun registrationReturnWeakPassword(from: String?) {
        analytics.registrationViewReturnWeakPassword(from)
    }

    /**
     * Ten counters and flags are forwarded by position; three are Int and seven Boolean, so
     * keeping the order aligned with MailAnalytics.registrationSignUp is what keeps each value in
     * its right field.
     */
    override fun registrationSignUp(
        localErrorCount: Int,
        serverErrorsCount: Int,
        nextButtonClicksCount: Int,
        hasEmailAlreadyExistsErrors: Boolean,
        hasNameErrors: Boolean,
        hasSecondNameErrors: Boolean,
        hasGenderErrors: Boolean,
        isSuggestedEmailClicked: Boolean,
        isSuggestedEmailUsed: Boolean,
        isBirthDayChosen: Boolean,
    ) {
        analytics.registrationSignUp(
            localErrorCount, serverErrorsCount, nextButtonClicksCount,
            hasEmailAlreadyExistsErrors, hasNameErrors, hasSecondNameErrors, hasGenderErrors,
            isSuggestedEmailClicked, isSuggestedEmailUsed, isBirthDayChosen
        )
    }

    /**
     * Calls the no-argument result success overload, not the five-string one used above.
     */
    override fun registrationSuccess() {
        analytics.registrationResultSuccess()
    }

    override fun registrationSwitchToQuestion() {
        analytics.registrationSwitchToQuestion()
    }

    override fun registrationUserAgreement(isChecked: Boolean) {
        analytics.registrationActionUserAgreement(isChecked)
    }

    override fun registrationView() {
        analytics.registrationView()
    }

    override fun registrationViewPassword(isChecked: Boolean) {
        analytics.registrationViewPassword(isChecked)
    }

    /**
     * action and login may be null and are passed through together with resultOk.
     */
    override fun sendLoginSuggestFinish(action: String?, login: String?, resultOk: Boolean) {
        analytics.sendLoginSuggestFinish(action, login, resultOk)
    }

    /**
     * Account suggestions are reported as account manager panel views: multiple carries only the
     * source, and single also carries the login.
     */
    override fun showAccountSuggestMultiple(from: String) {
        analytics.accountManagerPanelViewMultiple(from)
    }

    override fun showAccountSuggestSingle(login: String, from: String) {
        analytics.accountManagerPanelViewSingle(login, from)
    }

    /**
     * Appends the fixed literal "1step" after the service type, so callers cannot choose that
     * value.
     */
    override fun showPassAuth(serviceType: String) {
        analytics.passAuthView(serviceType, "1step")
    }

    override fun smartLockActionLogin(domain: String) {
        analytics.smartLockActionLogin(domain)
    }

    override fun smartLockDialogueView() {
        analytics.smartLockDialogueView()
    }

    override fun smartLockLimitExceeded() {
        analytics.smartLockLimitExceededState()
    }

    override fun smartLockResult(result: String) {
        analytics.smartLockResult(result)
    }

    override fun startAuth(type: String) {
        analytics.startAuthAction(type)
    }

    /**
     * Both success callbacks share authTransitionSuccessEvent and differ only by the direction
     * literal, whereas the failures above use separate methods.
     */
    override fun transitionToCookieSuccess() {
        analytics.authTransitionSuccessEvent("tokens_to_cookie")
    }

    override fun transitionToOAuthSuccess() {
        analytics.authTransitionSuccessEvent("cookie_to_tokens")
    }
}
