/*
 * Drives a sign-in screen for an already known account, where the login is fixed and a password
 * may be required. Both the password setter and attachView refresh the view through
 * updateViewState. That refresh locks the login button while a required password is empty, and
 * only attachView refills the fields. A login click passes the login, password and sign-up sid to
 * doAuth, with the silent-auth source set to BY_LOGIN. The other clicks go to the restore screen
 * or the sign-up strategy.
 */
package com.vk.auth.existingprofile

import com.vk.auth.base.BasePasswordAuthPresenter
import com.vk.auth.common.R
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.RestoreReason
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.screendata.VkExistingProfileScreenData
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.superapp.api.dto.auth.VkAuthProfileInfo
import com.vk.superapp.api.states.VkAuthState

internal open class ExistingProfilePresenter(
    data: VkExistingProfileScreenData
) : BasePasswordAuthPresenter<ExistingProfileView>() {

    private val login: String = data.login
    private val askPassword: Boolean = data.askPassword
    private val authProfileInfo: VkAuthProfileInfo = data.authProfileInfo
    /**
     * Each assignment refreshes the view, so typing hides any shown incorrect-login error and
     * re-evaluates the button lock.
     */
    var password: String = ""
        set(value) {
            field = value
            updateViewState()
        }

    override val authScreen: AuthStatSender.Screen = AuthStatSender.Screen.EXISTING_PROFILE

    private fun updateViewState(refillLoginPassword: Boolean = false) {
        if (refillLoginPassword) {
            view?.fillLoginAndPassword(login, password)
        }

        view?.hideIncorrectLoginError()
        // Example: with askPassword true and an empty password the button is locked. With
        // askPassword false it stays unlocked even when the password is empty.
        view?.setLoginButtonLocked(askPassword && password.isEmpty())
    }

    override fun attachView(view: ExistingProfileView) {
        super.attachView(view)

        updateViewState(refillLoginPassword = true)
    }

    fun onLoginClick() {
        RegistrationFunnel.onOpenAccount()

        doAuth(
            VkAuthState.byUsernamePassword(login, password, signUpData.signUpSid),
            BasePasswordPresenterAuthObserver(),
            signUpData.initialAuthMetaInfo.copy(
                silentAuthSource = SilentAuthSource.BY_LOGIN
            )
        )
    }

    fun onNotMyAccountClick() {
        RegistrationFunnel.onNoUserAccountTap()

        // The stat event is sent only when a sign-up sid exists, but the strategy call below runs
        // either way.
        signUpData.signUpSid?.let(statSender::onNotMyAccountClick)
        signUpStrategy.onNotMyAccountClickInternal(authProfileInfo, login, authActionsDelegate)
    }

    override fun onForgetPasswordClick() {
        authRouter.openRestore(
            RestoreReason.ForgetPassword(login = login, signUpSid = signUpData.signUpSid)
        )
    }

    override fun showIncorrectLoginError() {
        view?.showIncorrectLoginError(getString(R.string.vk_auth_incorrect_login_message))
    }
}
