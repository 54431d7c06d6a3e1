/*
 * Resolves the mini app with the given id for the view, and sends the user to authorization first
 * when they are not logged in. attachView registers an auth callback and starts a load, and a
 * completed login or a retry click runs the same load again. The resolve request is an Rx
 * subscription kept in a composite disposable, and detachView clears it and unregisters the
 * callback, so attach and detach are expected in pairs.
 */
package com.vk.superapp.browser.internal.ui.shortcats

import com.vk.api.sdk.VKHost
import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.AuthCallback
import com.vk.auth.main.AuthLib
import com.vk.core.extensions.addTo
import com.vk.superapp.api.dto.app.ResolvingResult
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class ShortcutPresenter(private val view: ShortcutContract.View, private val appId: Long) : ShortcutContract.Presenter {

    private val disposables = CompositeDisposable()

    private val authCallback = object : AuthCallback {
        override fun onAuth(authResult: AuthResult) {
            loadApp()
        }
    }

    private fun loadApp() {
        view.hideError()
        if (!superappAuth.isLoggedIn()) {
            // The error state is shown under the auth request, and authCallback reloads once a
            // login completes.
            view.openAuth(appId)
            view.showError()
        } else {
            superappApi.app.sendAppResolveByUrl("https://${VKHost.host}/app$appId")
                .subscribe(
                    { result -> onAppResolved(result) },
                    { e -> onResolveError(e) }
                )
                .addTo(disposables)
        }
    }

    private fun onAppResolved(result: ResolvingResult) = view.onAppLoadedSuccess(result)
    private fun onResolveError(e: Throwable) {
        WebLogger.e(e)
        view.showError()
    }

    override fun onTryAgainClick() {
        loadApp()
    }

    override fun attachView() {
        AuthLib.addAuthCallback(authCallback)
        loadApp()
    }

    override fun detachView() {
        AuthLib.removeAuthCallback(authCallback)
        disposables.clear()
    }

}
