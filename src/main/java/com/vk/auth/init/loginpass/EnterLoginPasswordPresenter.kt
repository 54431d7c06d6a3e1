/*
 * Drives the login-and-password screen. Each assignment to login or password recomputes the login
 * button lock. attachView fills the view with the current values and, once per presenter, asks the
 * credentials loader to show saved accounts. A saved account picked through the selector listener,
 * or returned to onActivityResult under RC_CREDENTIALS, goes to authWithCredentials, which fills
 * the fields and calls doAuth with BY_LOGIN silent-auth metadata. Typed entries go through
 * onLoginClick instead. The keyboard opens automatically only when no OAuth services are
 * available, and opening or closing it hides or shows the OAuth buttons.
 */
package com.vk.auth.init.loginpass

import android.app.Activity
import android.content.Intent
import com.vk.auth.base.BasePasswordAuthPresenter
import com.vk.auth.credentials.VkCredentialsManager
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.RestoreReason
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.oauth.VkOAuthService
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.core.utils.VKCLogger

class EnterLoginPasswordPresenter(
    private val credentialsLoader: VkCredentialsManager.Loader?
) : BasePasswordAuthPresenter<LoginPassView>() {

    var login: String = ""
        set(value) {
            field = value
            // Passing false updates only the button lock and does not write the fields back into
            // the view.
            updateLoginState(false)
        }
    var password: String = ""
        set(value) {
            field = value
            updateLoginState(false)
        }
    /**
     * Set on the first attach so the credentials selector is requested at most once per presenter,
     * however many times a view is attached.
     */
    private var selectorShown = false

    private fun askUserForCredentials(credentials: VkAuthCredentials) {
        // Any exception from showing the dialog is logged, not thrown. Cancelling falls back to
        // tryToShowKeyboard.
        runCatching {
            view?.showUserConfirmCredentialDialog(
                doOnOk = {
                    authWithCredentials(credentials)
                },
                doOnCancel = this::tryToShowKeyboard
            )
        }.onFailure(VKCLogger::e)
    }

    private fun updateLoginState(fillFields: Boolean) {
        if (fillFields) {
            view?.fillLoginAndPassword(login, password)
        }
        // The button stays locked while either value is empty or only whitespace. For example,
        // login "  " with password "x" is still locked.
        view?.setLoginButtonLocked(login.isBlank() || password.isBlank())
    }

    private fun authWithCredentials(credentials: VkAuthCredentials) {
        view?.fillLoginAndPassword(
            login = credentials.username,
            password = credentials.password
        )
        doAuth(
            authState = VkAuthState.byUsernamePassword(
                credentials.username,
                credentials.password.orEmpty(),
                null
            ),
            metaInfo = VkAuthMetaInfo(silentAuthSource = SilentAuthSource.BY_LOGIN)
        )
    }

    private fun tryToShowKeyboard() {
        // The keyboard opens only when there are no OAuth buttons competing for the screen space.
        if (oauthDelegate.availableOauthServices.isEmpty()) {
            view?.showLoginKeyboard()
        }
    }

    override val authScreen = AuthStatSender.Screen.LOGIN_PASSWORD

    override fun onForgetPasswordClick() {
        authRouter.openRestore(
            restoreReason = RestoreReason.ForgetPassword(
                login = login,
                signUpSid = null
            )
        )
        statSender.onClick(
            screen = authScreen,
            status = AuthStatSender.Status.LOGIN,
            element = AuthStatSender.Element.FORGOT_PASSWORD_BUTTON
        )
    }

    override fun attachView(view: LoginPassView) {
        super.attachView(view)
        updateLoginState(true)
        if (!selectorShown) {
            credentialsLoader?.showCredentialsSelector(
                requestCode = RC_CREDENTIALS,
                credentialsSelectListener = this::askUserForCredentials,
                failListener = { e ->
                    VKCLogger.e(e)
                    tryToShowKeyboard()
                }
            )
            // This is set even when credentialsLoader is null, so a later attach never retries.
            selectorShown = true
        }
        view.setOAuthServices(services = oauthDelegate.availableOauthServices)
        // Each attach starts in the keyboard-closed state, so the OAuth buttons are visible.
        onKeyboardClose()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // A matching request code is always consumed (returns true), even if no credentials come
        // back. Other codes go to the base presenter.
        if (requestCode == RC_CREDENTIALS) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // If extraction returns null, nothing happens and the keyboard is not opened.
                credentialsLoader?.extractCredentialsFromActivityResult(data)?.run { authWithCredentials(this) }
            } else if (oauthDelegate.availableOauthServices.isEmpty()) {
                view?.showLoginKeyboard()
            }
            return true
        }
        return super.onActivityResult(requestCode, resultCode, data)
    }

    override fun showIncorrectLoginError() {
        view?.showIncorrectLoginError()
    }

    fun onLoginClick() {
        // Unlike saved-credential login, this passes an explicit observer and no silent-auth
        // metadata.
        doAuth(VkAuthState.byUsernamePassword(login, password, null), BasePasswordPresenterAuthObserver())
        statSender.onClick(
            screen = authScreen,
            status = AuthStatSender.Status.LOGIN,
            element = AuthStatSender.Element.LOGIN_BUTTON
        )
    }

    fun onKeyboardOpen() {
        view?.setOAuthVisible(visible = false)
    }

    fun onKeyboardClose() {
        view?.setOAuthVisible(visible = true)
    }

    fun onOauthClick(service: VkOAuthService) {
        AuthLibBridge.oAuthManager.handleOAuthLogin(service, appContext, null)
    }

    companion object {
        private const val RC_CREDENTIALS = 16843
    }
}
