package com.vk.auth.ui.fastlogin

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.vk.auth.AuthHelper
import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.AuthLib
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.silentauth.SilentAuthInfo
import com.vk.superapp.api.exceptions.AuthExceptions
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.io.IOException

/**
 * Signs in a user offered by silent auth: the user's silent token is exchanged for an access
 * token, and the auth callbacks hear the result. Failures go to [callback] as texts: a network
 * failure, a refused exchange (a spent token also asks for the users again) or any other error.
 * During an account migration, a sign-in that needs the password goes to the migration callback.
 */
class VkSilentAuthHandler(
    private val activity: FragmentActivity,
    private val callback: VkSilentAuthHandlerCallback
) {

    private var migrationCallback: VkcMigrationCallback? = null

    private var authDisposable: Disposable? = null

    fun setMigrationCallback(callback: VkcMigrationCallback?) {
        migrationCallback = callback
    }

    /** Signs in [silentUser]; a sign-in still running is dropped. */
    fun authUser(silentUser: SilentAuthInfo, authMetaInfo: VkAuthMetaInfo) {
        authDisposable?.dispose()
        val auth = AuthHelper.authBySilentTokenWithoutCheck(activity.applicationContext, silentUser, authMetaInfo)
        authDisposable = callback.wrapProgress(activity, auth)
            .doOnSubscribe { callback.onShowProgress() }
            .doFinally { callback.onHideProgress() }
            .subscribe(::onAuthSuccess, ::onAuthError)
    }

    private fun onAuthSuccess(authResult: AuthResult) {
        callback.onSuccess(authResult)
        AuthLib.forEachCallback { it.onAuth(authResult) }
    }

    private fun onAuthError(error: Throwable) {
        val message = VkAuthErrorsUtils.getDetailedError(activity, error).text
        val migration = migrationCallback
        when {
            error is IOException -> callback.onNetworkError(error, message)
            error is AuthExceptions.ExchangeSilentTokenException -> {
                callback.onExchangeSilentTokenError(message)
                if (error.silentTokenWasUsed) callback.reloadUser()
            }
            error is AuthExceptions.IncorrectLoginDataException && migration != null ->
                migration.onPasswordRequired(error.authAnswer.sid ?: error.authState.sid.orEmpty())
            else -> {
                callback.onCommonError(error, message)
                callback.onAuthProcessError()
            }
        }
    }

    /** Hears how a silent sign-in goes; each method does nothing unless overridden. */
    interface VkSilentAuthHandlerCallback {

        fun onSuccess(authResult: AuthResult) {}

        /** Wraps the sign-in, for example in a progress dialog; the default leaves it as it is. */
        fun wrapProgress(context: Context, observable: Observable<AuthResult>): Observable<AuthResult> = observable

        fun onShowProgress() {}

        fun onHideProgress() {}

        fun onNetworkError(error: IOException, errorMessage: String) {}

        fun onExchangeSilentTokenError(errorMessage: String) {}

        fun onCommonError(error: Throwable, errorMessage: String) {}

        /** The sign-in failed for a reason other than the network or the token exchange. */
        fun onAuthProcessError() {}

        /** The users offered are stale (a token was spent): they are to be loaded again. */
        fun reloadUser() {}
    }

    /** Hears the account migration's needs during a silent sign-in. */
    interface VkcMigrationCallback {

        /** The account needs its password to go on with the session [sid]. */
        fun onPasswordRequired(sid: String)
    }
}
