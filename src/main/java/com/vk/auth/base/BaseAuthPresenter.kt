package com.vk.auth.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import com.vk.auth.api.models.AuthResult
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.AuthConfig
import com.vk.auth.main.AuthLib
import com.vk.auth.main.SignUpData
import com.vk.auth.main.SignUpDataHolder
import com.vk.auth.main.SignUpRouter
import com.vk.auth.main.SignUpStrategy
import com.vk.auth.main.VkAuthActionsDelegate
import com.vk.auth.main.getAuthConfig
import com.vk.auth.oauth.OAuthLibsInfo
import com.vk.auth.oauth.VkOAuthService
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.auth.main.AuthModel
import com.vk.auth.main.AuthStatSender
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The common ground of the sign-in screens' presenters: the attached view, the library's context,
 * model and stat sender, and the subscriptions that end with the presenter.
 */
abstract class BaseAuthPresenter<V : AuthView> : AuthPresenter<V> {

    /** The screen that stat events of this presenter are reported for. */
    abstract val authScreen: AuthStatSender.Screen

    /** The attached view; null before [attachView] and after [detachView]. */
    var view: V? = null
        private set

    protected val appContext: Context = AuthLibBridge.getAppContext()

    protected val signUpModel: AuthModel = AuthLibBridge.getSignUpModel()

    protected val authModel: AuthModel get() = signUpModel

    protected val statSender: AuthStatSender get() = AuthLibBridge.authStatSender ?: AuthStatSender.NONE

    /** The config of the sign-in activity this presenter's screen is open in. */
    protected val authConfig: AuthConfig get() = AuthLib.getAuthConfig()

    /** What the flow has gathered so far. */
    protected val signUpData: SignUpDataHolder get() = authConfig.dataHolder

    /** Opens the sign-up screens. */
    protected val signUpRouter: SignUpRouter get() = authConfig.router

    /** Opens the sign-in screens; the same router as [signUpRouter]. */
    protected val authRouter: SignUpRouter get() = authConfig.router

    protected val signUpStrategy: SignUpStrategy get() = authConfig.strategy

    /** The OAuth services whose buttons the sign-in screens show. */
    protected val oauthDelegate: OAuthDelegate = OAuthDelegate()

    /**
     * Runs auth and sign-up requests for the strategy: the view stays locked while one runs, a
     * failure is shown on the view, and the result goes to the activity's delegate.
     */
    protected val authActionsDelegate: VkAuthActionsDelegate = object : VkAuthActionsDelegate {
        override fun runAuth(authObservable: Observable<AuthResult>) {
            authConfig.authActionsDelegate.runAuth(authObservable.withProgress().doOnError(::showAuthError))
        }

        override fun runSignUp(sid: String, signUpData: SignUpData, signUpObservable: Observable<AuthResult>) {
            authConfig.authActionsDelegate.runSignUp(sid, signUpData, signUpObservable.withProgress().doOnError(::showAuthError))
        }
    }

    /** The text of [resId] in the library's context. */
    protected fun getString(@StringRes resId: Int): String = appContext.getString(resId)

    private fun showAuthError(e: Throwable) {
        view?.showError(VkAuthErrorsUtils.getDetailedError(appContext, e))
    }

    private val destroyDisposables = CompositeDisposable()

    private val detachDisposables = CompositeDisposable()

    override fun attachView(view: V) {
        this.view = view
    }

    override fun detachView() {
        detachDisposables.clear()
        view = null
    }

    /** Ends the presenter: every subscription handed to [disposeOnDestroy] is disposed. */
    override fun onDestroy() {
        destroyDisposables.dispose()
    }

    /** Keeps [disposable] until [onDestroy]. */
    protected fun disposeOnDestroy(disposable: Disposable) {
        destroyDisposables.add(disposable)
    }

    /** Keeps [disposable] until [detachView]. */
    protected fun disposeOnDetach(disposable: Disposable) {
        detachDisposables.add(disposable)
    }

    @JvmName("disposeOnDetachExt")
    protected fun Disposable.disposeOnDetach() = disposeOnDetach(this)

    /** Locks the view's inputs while the request runs. */
    protected fun <T : Any> Observable<T>.withProgress(): Observable<T> =
        doOnSubscribe { view?.setUiLocked(true) }.doFinally { view?.setUiLocked(false) }

    /** Locks the view's inputs while the request runs. */
    protected fun <T : Any> Single<T>.withProgress(): Single<T> =
        doOnSubscribe { view?.setUiLocked(true) }.doFinally { view?.setUiLocked(false) }

    /** True when the result was handled; the base handles none. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    open fun onSaveState(outState: Bundle) = Unit

    /**
     * The OAuth services offered for sign-in: those whose module is in the app, then those the
     * client handles itself.
     */
    class OAuthDelegate {
        val availableOauthServices: List<VkOAuthService>
            get() = (OAuthLibsInfo.getOAuthDependencies() + AuthLibBridge.oAuthManager.handledByClient).distinct()
    }
}
