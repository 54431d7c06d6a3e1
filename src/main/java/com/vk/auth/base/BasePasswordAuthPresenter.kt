package com.vk.auth.base

import com.vk.auth.AuthHelper
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.core.api.models.AuthAnswer

/**
 * The common ground of the screens that sign in with a login and a password: the auth request, the
 * observer that reports a wrong login or password, and the forgotten-password entry.
 */
abstract class BasePasswordAuthPresenter<V : AuthView> : BaseAuthPresenter<V>() {

    /** Opens the restore flow for a forgotten password. */
    abstract fun onForgetPasswordClick()

    /** Shows the screen's incorrect login or password error. */
    abstract fun showIncorrectLoginError()

    /** The observer [doAuth] uses when the caller gives none. */
    open fun getAuthObserver(): SimpleAuthObserver = BasePasswordPresenterAuthObserver()

    /**
     * Signs in by [authState]; the inputs stay locked while the request runs, and the request ends
     * with the presenter.
     */
    protected fun doAuth(
        authState: VkAuthState,
        observer: SimpleAuthObserver = getAuthObserver(),
        metaInfo: VkAuthMetaInfo = VkAuthMetaInfo.EMPTY
    ) {
        AuthHelper.auth(appContext, authState, metaInfo)
            .withProgress()
            .subscribeWith(observer)
            .let(::disposeOnDestroy)
    }

    /** Reports a wrong login or password on the screen, and any other failure as an error. */
    open inner class BasePasswordPresenterAuthObserver : SimpleAuthObserver() {

        override fun onIncorrectLoginData(authState: VkAuthState, answer: AuthAnswer) {
            showIncorrectLoginError()
        }

        override fun onNetworkError(e: Throwable) {
            view?.showError(VkAuthErrorsUtils.getDetailedError(appContext, e))
        }
    }
}
