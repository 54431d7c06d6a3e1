package com.vk.auth.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.vk.auth.internal.AuthLibBridge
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

    protected val statSender: AuthStatSender get() = requireNotNull(AuthLibBridge.authStatSender)

    private val destroyDisposables = CompositeDisposable()

    private val detachDisposables = CompositeDisposable()

    open fun attachView(view: V) {
        this.view = view
    }

    open fun detachView() {
        detachDisposables.clear()
        view = null
    }

    /** Ends the presenter: every subscription handed to [disposeOnDestroy] is disposed. */
    open fun onDestroy() {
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

    protected fun Disposable.disposeOnDetach() = disposeOnDetach(this)

    /** Locks the view's inputs while the request runs. */
    protected fun <T : Any> Observable<T>.withProgress(): Observable<T> =
        doOnSubscribe { view?.setUiLocked(true) }.doFinally { view?.setUiLocked(false) }

    /** Locks the view's inputs while the request runs. */
    protected fun <T : Any> Single<T>.withProgress(): Single<T> =
        doOnSubscribe { view?.setUiLocked(true) }.doFinally { view?.setUiLocked(false) }

    /** True when the result was handled; the base handles none. */
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    open fun onSaveState(outState: Bundle) = Unit
}
