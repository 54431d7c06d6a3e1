/*
 * Drives the full-screen password step. It keeps the typed password, enables continue only for a
 * non-blank value and starts one of three flows. Continue signs in with the login and password,
 * forgot password opens restore, and verify by phone asks authModel to validate the phone and on
 * success routes to phone or login validation. attachView fills the view from
 * FullscreenPasswordData and closes the screen when that data is null.
 */
package com.vk.auth.fullscreenpassword

import com.vk.auth.base.BasePasswordAuthPresenter
import com.vk.auth.init.login.ValidatePhoneRouter
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.RestoreReason
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.superapp.api.states.VkAuthState

internal open class FullscreenPasswordPresenter(
    private val data: FullscreenPasswordData?
) : BasePasswordAuthPresenter<FullscreenPasswordContract.View>(),
    FullscreenPasswordContract.Presenter {

    private val validatePhoneRouter = ValidatePhoneRouter(appContext, signUpModel, signUpRouter)

    /**
     * Every assignment, including those from the fragment's text watcher, hides the error and
     * recomputes the lock. A value such as "   " counts as blank and locks continue.
     */
    override var password: String = ""
        set(value) {
            field = value
            updateButtonsState()
        }

    override val isContinueButtonEnabled: Boolean
        get() = password.isNotBlank()

    override fun attachView(view: FullscreenPasswordContract.View) {
        super.attachView(view)

        // When data is missing the screen closes, and the verify-by-phone check below stays false.
        data?.let { view.updateSubtitleLogin(it.login, it.isLoginPhone) } ?: view.closeScreen()
        if (data?.allowVerifyByPhone == true) {
            view.showVerifyByPhone()
        }

        // The view's text watcher writes a forced password back into password.
        signUpData.forcedPassword?.let(view::setPassword)

        updateButtonsState()
    }

    override fun getAuthObserver() = BasePasswordPresenterAuthObserver()

    override val authScreen: AuthStatSender.Screen = AuthStatSender.Screen.UNKNOWN

    override fun onContinueClick() {
        // Without data the login becomes an empty string, and the sign-in still goes ahead.
        val login = data?.login.orEmpty()
        doAuth(VkAuthState.byUsernamePassword(login, password, signUpData.signUpSid), getAuthObserver(), signUpData.initialAuthMetaInfo.copy(silentAuthSource = SilentAuthSource.BY_LOGIN))
    }

    override fun onForgetPasswordClick() {
        authRouter.openRestore(RestoreReason.ForgetPassword(data?.login, signUpData.signUpSid))
    }

    override fun onVerifyByPhoneClicked() {
        val data = data ?: return
        RegistrationFunnel.onSelectAuthByPhone()
        // The login is passed as the phone only when it is a phone number. Otherwise null goes to
        // validatePhone, and the login-based validation route is opened on success.
        val loginPhone = data.login.takeIf { data.isLoginPhone }
        authModel.validatePhone(data.sid, loginPhone, false, authModel.libverifyInfo.useLibverify)
            .withProgress()
            .subscribe({
                signUpData.authMetaInfo = VkAuthMetaInfo(silentAuthSource = SilentAuthSource.BY_PHONE)
                if (data.isLoginPhone) {
                    validatePhoneRouter.openValidatePhone(data.login, it, false)
                } else {
                    validatePhoneRouter.openValidatePhoneByLogin(data.login, it)
                }
            }, {
                view?.showError(VkAuthErrorsUtils.getDetailedError(appContext, it))
            }).let(::disposeOnDetach)
    }

    override fun showIncorrectLoginError() {
        view?.showIncorrectLoginError()
    }

    private fun updateButtonsState() {
        view?.hideIncorrectLoginError()
        view?.setLoginButtonLocked(password.isBlank())
    }
}
