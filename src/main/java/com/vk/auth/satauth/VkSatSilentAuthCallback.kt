/*
 * Routes silent-auth outcomes to the authenticator view and the delegate callback. Success goes to
 * the delegate, auth-process errors go to its onError, and progress wrapping is handed to the
 * view. Network and common errors are shown as toasts, while silent-token exchange errors are
 * shown as a dialog.
 */
package com.vk.auth.satauth

import android.content.Context
import com.vk.auth.api.models.AuthResult
import com.vk.auth.delegates.VkAuthDelegateCallback
import com.vk.auth.ui.fastlogin.VkSilentAuthHandler
import io.reactivex.rxjava3.core.Observable
import java.io.IOException

class VkSatSilentAuthCallback(private val view: VkSatAuthenticatorContract.View, private val delegateCallback: VkAuthDelegateCallback) : VkSilentAuthHandler.VkSilentAuthHandlerCallback {

    /**
     * Set on the first onSuccess and never reset, so one instance passes at most one AuthResult to
     * the delegate and ignores later successes.
     */
    private var successHandled: Boolean = false

    override fun onSuccess(authResult: AuthResult) {
        if (!successHandled) {
            successHandled = true
            delegateCallback.onSuccess(authResult)
        }
    }

    override fun wrapProgress(context: Context, observable: Observable<AuthResult>): Observable<AuthResult> = view.wrapProgress(observable)

    override fun onNetworkError(error: IOException, errorMessage: String) {
        view.showErrorToast(errorMessage)
    }

    override fun onExchangeSilentTokenError(errorMessage: String) {
        view.showErrorDialog(errorMessage)
    }

    override fun onCommonError(error: Throwable, errorMessage: String) {
        view.showErrorToast(errorMessage)
    }

    override fun onAuthProcessError() {
        delegateCallback.onError()
    }

}
