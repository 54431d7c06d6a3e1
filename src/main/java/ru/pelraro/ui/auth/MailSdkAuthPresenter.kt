/*
 * Drives an SDK authorization screen. onAttach shows progress and fetches the accounts suited to
 * the calling package, and ValidationObserver passes the result on to onSuitableAccounts or
 * onUnknownClient, or to onCancel on failure. The chosen account then goes either through silent
 * code exchange, for internal clients with silent auth on, or through web OAuth after cookie
 * sanitizing. onDetach clears the view and detaches the observer; every view call is null-safe, so
 * late results change nothing on screen.
 */
package ru.pelraro.ui.auth

import android.accounts.Account
import android.content.Context

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AccountsForSdkAuthProvider
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.auth.GetActiveAccounts
import ru.pelraro.auth.SdkAuthListener
import ru.pelraro.auth.SdkAuthPresenter
import ru.pelraro.auth.sdk.MailRuSdkServiceActivity
import ru.pelraro.auth.sdk.OAuthParams
import ru.pelraro.logic.auth.GetAuthCodeByAccessTokenCommand
import ru.pelraro.logic.auth.GetClientAuthCodeByAccessTokenCommand
import ru.pelraro.logic.navigation.CookieSanitizeManagerImpl
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logTag = "MailSdkAuthPresenter", logLevel = Level.D)
class MailSdkAuthPresenter(
    private val oAuthParams: OAuthParams,
    private val specificAccount: String?,
    private var view: SdkAuthPresenter.View?,
    private val context: Context
) : SdkAuthPresenter, SdkAuthListener {

    /**
     * Both the account lookup and the code exchange run through this arbiter.
     */
    private val requestArbiter: RequestArbiter = Locator.locate(context, RequestArbiter::class.java)

    /**
     * Stored by onSuitableAccounts so that an account picked later from the picker still uses this
     * value.
     */
    private var internalClient: Boolean = false

    /**
     * Kept so that onDetach can stop this observer from reporting back to the presenter.
     */
    private var validationObserver: ValidationObserver? = null

    private fun defaultOAuthFlow(account: Account) {
        try {
            // The OAuth screen opens only inside the sanitize callback, after the account's
            // cookies are applied; analytics are sent right away, not after the callback.
            CookieSanitizeManagerImpl.getCookieSanitizeManager(context).let { sanitizeManager ->
                sanitizeManager.sanitizeCookies(account.name, oAuthParams.authUrl) {
                    sanitizeManager.applyCookies(account.name)
                    view?.hideProgress()
                    view?.openOAuthLogin(account)
                }
                MailAppDependencies.analytics(context).mrsdkAuthOAuthWebview()
            }
        } catch (e: RuntimeException) {
            // Any RuntimeException during this setup shows an error instead of the OAuth screen.
            log.e("Web view init error on default OAuth flow", e)
            view?.showError()
        }
    }

    private fun startSilentCodeAuth(login: String) {
        // The code command is wrapped to run with this login's authorization, and its result is
        // observed on the main thread.
        GetAuthCodeByAccessTokenCommand.Params(oAuthParams.clientId, login,
            oAuthParams.isUseCodeChallenge).let { params ->
            AuthorizedCommandImpl.withAuthorization(context, login, null, GetClientAuthCodeByAccessTokenCommand(context, params))
        }.execute(requestArbiter).observe(Schedulers.mainThread(), AuthCodeExchangeObserver())
        MailAppDependencies.analytics(context).mrsdkAuthSilentCode()
    }

    override fun onAccountSelected(account: Account) {
        // Silent code exchange needs both the config flag and an internal client; otherwise the
        // web OAuth flow runs.
        if (AuthenticatorConfig.getInstance().isSilentAuthEnabled && internalClient) {
            view?.showProgress()
            startSilentCodeAuth(account.name)
        } else {
            defaultOAuthFlow(account)
        }
    }

    override fun onCancel() {
        view?.close()
    }

    override fun onSuitableAccounts(accs: List<Account>, internalClient: Boolean) {
        this.internalClient = internalClient
        log.i("MailRuAuthSDK", "get suitable accounts for login  $accs")
        // For example, a valid specificAccount wins even when accs is empty; otherwise one account
        // is selected automatically, three accounts open the picker, and none opens OAuth login
        // with a null account.
        when {
            AccountsForSdkAuthProvider(context).isValidAccountName(specificAccount) ->
                onAccountSelected(Account(specificAccount, "com.my.mail"))
            accs.size == 1 -> onAccountSelected(accs[0])
            accs.size > 1 -> {
                view?.hideProgress()
                view?.showAccountPicker(accs)
            }
            else -> {
                view?.hideProgress()
                view?.openOAuthLogin(null)
            }
        }
    }

    override fun onUnknownClient() {
        view?.close()
    }

    override fun onAttach(incomingClientPackage: String) {
        view?.showProgress()
        // Each attach creates a new observer, and the stored reference is the one that onDetach
        // detaches.
        validationObserver = ValidationObserver(this)
        GetActiveAccounts(context, incomingClientPackage, oAuthParams).execute(requestArbiter)
            .observe(Schedulers.mainThread(), validationObserver!!)
    }

    override fun onDetach() {
        // After this, any callback finds a null view and changes nothing on screen.
        view = null
        validationObserver?.detach()
    }

    companion object {
        private val log = Log.getLog(MailSdkAuthPresenter::class.java)
    }

    /**
     * Turns the code-exchange outcome into a result code: -1 with the code intent on success, 1 on
     * failure or error, and 0 on cancellation.
     */
    private inner class AuthCodeExchangeObserver : ObservableFuture.Observer<Any> {
        override fun onCancelled() {
            view?.finishWithResult(0, null)
        }

        override fun onDone(result: Any?) {
            view?.hideProgress()
            if (result is CommandStatus.OK<*>) {
                // OK data of any other type still finishes with -1, but the intent then carries a
                // null code and verifier.
                val clientResult = result.data as? GetAuthCodeByAccessTokenCommand.Result.ClientResult
                view?.finishWithResult(-1,
                    MailRuSdkServiceActivity.createResultIntent(clientResult?.authCode, clientResult?.codeVerifier))
            } else {
                view?.finishWithResult(1, null)
            }
        }

        override fun onError(exception: Exception?) {
            view?.finishWithResult(1, null)
        }
    }

    /**
     * Holds the presenter as a nullable listener; once detached, it ignores every callback.
     */
    private class ValidationObserver(private var listener: SdkAuthListener?) : ObservableFuture.Observer<GetActiveAccounts.Result> {

        private val isAttached: Boolean
            get() = listener != null

        fun detach() {
            this.listener = null
        }

        override fun onDone(result: GetActiveAccounts.Result?) {
            if (isAttached) {
                result?.let {
                    // A null result does nothing; any status other than the three handled here
                    // throws IllegalStateException.
                    when (it.status) {
                        GetActiveAccounts.Result.Status.INTERNAL -> listener!!.onSuitableAccounts(it.accounts, true)
                        GetActiveAccounts.Result.Status.NOT_INTERNAL -> listener!!.onSuitableAccounts(it.accounts, false)
                        GetActiveAccounts.Result.Status.UNKNOWN_CLIENT -> listener!!.onUnknownClient()
                        else -> throw IllegalStateException()
                    }
                }
            }
        }

        override fun onCancelled() {
            if (isAttached) {
                listener!!.onCancel()
            }
        }

        /**
         * Errors are handled the same way as cancellation.
         */
        override fun onError(e: Exception?) {
            if (isAttached) {
                listener!!.onCancel()
            }
        }
    }
}
