package com.vk.auth.ui.password.askpassword

import android.content.Context
import com.vk.auth.AuthHelper
import com.vk.auth.DefaultAuthActivity
import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.AuthLib
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.exceptions.AuthExceptions
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.bridges.superappApi
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.UUID

/**
 * Asks the password that the data of [setAskPasswordData] needs: a partial token is extended with
 * it, any other data signs in with it (by the login, or by the session id the data carries). A
 * success is published on [askPasswordBus] (the same user with a new token, or another user) and
 * closes the screen; a wrong password shows under the field, other failures as a toast.
 */
class VkAskPasswordPresenter(
    context: Context,
    private val view: VkAskPasswordContract.View,
    private val router: VkAskPasswordContract.Router
) : VkAskPasswordContract.Presenter {

    private val appContext: Context = context.applicationContext

    private val disposables = CompositeDisposable()

    private var askPasswordData: VkAskPasswordData? = null

    override fun setAskPasswordData(askPasswordData: VkAskPasswordData) {
        this.askPasswordData = askPasswordData
        showUser()
    }

    private fun showUser() {
        val user = when (val data = askPasswordData) {
            is VkAskPasswordForLoginData -> data.user
            is VkcMigrationPasswordForLoginData -> data.user
            is VkAskPasswordSATLoginData -> data.user
            is VkExtendPartialTokenData -> VkClientAuthLib.profileInfo?.let { VkAskPasswordData.User(it.fullName, it.phone, it.photo200) }
            else -> null
        }
        if (user == null) {
            view.hideUser()
        } else {
            view.showUser(user.fullName, user.phone, user.avatar, canChangeAccount = askPasswordData !is VkAskPasswordSATLoginData)
        }
    }

    override fun onPasswordEntered(pass: String) {
        val request: Observable<AuthResult> = when (val data = askPasswordData) {
            is VkAskPasswordForLoginData ->
                AuthHelper.auth(appContext, VkAuthState.byUsernamePassword(data.login, pass, null))
            is VkcMigrationPasswordForLoginData ->
                AuthHelper.auth(appContext, VkAuthState.byUsernamePassword(data.user?.phone.orEmpty(), pass, data.sid))
            is VkAskPasswordSATLoginData ->
                AuthHelper.auth(appContext, VkAuthState.byUsernamePassword(data.user?.phone.orEmpty(), pass, data.sid))
            is VkExtendPartialTokenData ->
                superappApi.auth.extendPartialToken(data.partialToken, pass, UUID.randomUUID().toString(), SuperappApiCore.apiAppId)
            else -> return
        }
        view.hideError()
        disposables.add(
            request
                .doOnSubscribe { view.showProgress() }
                .doFinally { view.hideProgress() }
                .subscribe(::onSuccess, ::onError)
        )
    }

    private fun onSuccess(authResult: AuthResult) {
        val createdMs = System.currentTimeMillis()
        val event = if (askPasswordData is VkExtendPartialTokenData || authResult.uid == VkClientAuthLib.userId) {
            ValidationDone(authResult.accessToken, authResult.expiresIn, createdMs)
        } else {
            ValidationNewUser(authResult.uid, authResult.accessToken, authResult.expiresIn, createdMs)
        }
        askPasswordBus.publishEvent(event)
        // The auth activity ends the sign-in itself (callbacks, then close); any other router
        // closes after the callbacks heard it.
        val activity = router as? DefaultAuthActivity
        if (activity != null) {
            activity.onAuth(authResult)
        } else {
            AuthLib.forEachCallback { it.onAuth(authResult) }
            router.finish()
        }
    }

    private fun onError(error: Throwable) {
        val text = VkAuthErrorsUtils.getDetailedError(appContext, error).text
        if (error is AuthExceptions.IncorrectLoginDataException) view.showError(text) else view.showErrorToast(text)
    }

    override fun onEnterLoginPasswordClick() = router.openEnterLoginPassword()

    override fun onForgotPassword() = router.openRestore()

    override fun onSignUpClick() = router.openSignUp()

    override fun onNotMyAccountClick() = view.showNotMyAccount()

    /** Another account: the login and password screen. */
    override fun onAnotherUserClick() = router.openEnterLoginPassword()

    override fun onAttach() = showUser()

    override fun onDetach() {
        disposables.clear()
    }
}
