package com.vk.auth.ui.fastloginbutton

import com.vk.auth.external.VkExternalAuthDelegate
import com.vk.auth.external.VkExternalServiceAuthMethod
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.ui.fastlogin.VkSilentAuthHandler
import com.vk.silentauth.SilentAuthInfo
import com.vk.superapp.core.utils.VKCLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Looks up the account the button offers (the first one silent auth finds) and signs in on a
 * click. With an outside sign-in service the click goes to it; with the terms shown on the button
 * (one tap) the offered user is signed in at once; otherwise the fast sign-in sheet opens.
 */
class VkFastLoginButtonPresenter(private val view: VkFastLoginButtonContract.View) {

    private var currentUser: SilentAuthInfo? = null
    private var termsAreShown = false
    private var attached = false
    private var loadDisposable: Disposable? = null
    private val disposables = CompositeDisposable()

    fun getCurrentUser(): SilentAuthInfo? = currentUser

    fun setTermsAreShown(shown: Boolean) {
        termsAreShown = shown
    }

    fun attachView() {
        attached = true
        reload(false)
    }

    fun detachView() {
        attached = false
        loadDisposable?.dispose()
        disposables.clear()
    }

    /** Looks the user up again; without [force] a user already found is kept. */
    fun reload(force: Boolean) {
        if (!attached || (!force && currentUser != null)) return
        loadDisposable?.dispose()
        loadDisposable = Single.fromCallable {
            VkClientAuthLib.vkSilentAuthInfoProvider.getSilentAuthInfos(USERS_TIMEOUT_MS)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view.showProgress(true) }
            .doFinally { view.showProgress(false) }
            .subscribe({ users ->
                currentUser = users.firstOrNull()
                view.showUser(currentUser)
            }, { VKCLogger.e(it) })
    }

    fun onContinueClick() {
        val user = currentUser
        when {
            VkClientAuthLib.externalServiceAuthMethod != VkExternalServiceAuthMethod.NONE ->
                disposables.add(VkExternalAuthDelegate(view).startExternalAuthFlow(user))
            user != null && termsAreShown ->
                VkSilentAuthHandler(view.getActivity(), object : VkSilentAuthHandler.VkSilentAuthHandlerCallback {
                    override fun onCommonError(error: Throwable, errorMessage: String) = view.showErrorToast(errorMessage)
                }).authUser(user, VkAuthMetaInfo(silentAuthSource = SilentAuthSource.BUTTON))
            else -> view.showFastLoginDialog(user)
        }
    }

    private companion object {
        /** How long the lookup waits for the apps that offer accounts (a guess). */
        const val USERS_TIMEOUT_MS = 5_000L
    }
}
