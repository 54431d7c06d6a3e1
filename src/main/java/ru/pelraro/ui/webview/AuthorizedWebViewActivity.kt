/*
 * Hosts a web view whose pages need the user's session, and takes part in the authentication step
 * that the presenter starts. The activity builds an AuthorizedWebViewPresenterImpl from its own
 * URL extra, universal-link manager and change-account flag, and an interactor that wraps the
 * WebView together with the injected cookie kit factory. As an AuthMessageCallback, it receives
 * AUTHENTICATE messages from the presenter when the presenter's context is this activity. It then
 * picks the account type from the account's domain, runs that type's pop strategy, and passes the
 * result to the auth delegate.
 */
package ru.pelraro.ui.webview

import android.content.Context
import android.webkit.WebView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ru.pelraro.auth.AuthMessageCallback
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.MailAccount
import ru.pelraro.auth.Message
import ru.pelraro.auth.util.DomainUtils
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Activity for web views that require authorized request
 */
@AndroidEntryPoint
@LogConfig(logTag = "AuthorizedWebViewActivity", logLevel = Level.D)
internal open class AuthorizedWebViewActivity : Hilt_AuthorizedWebViewActivity<AuthorizedWebViewPresenter, WebViewInteractor>(), AuthMessageCallback {
    /**
     * createInteractor reads this field, so injection must be complete before the interactor is
     * created.
     */
    @Inject
    lateinit var cookieKitFactory: CookieKitFactory

    private val log = Log.getLog(AuthorizedWebViewActivity::class.java)

    /**
     * Supplies the account type for the MailAccount and finishes authentication with the bundle
     * that the pop strategy produces.
     */
    private val authDelegate = BaseAuthDelegate<AuthorizedWebViewActivity>()

    override fun createPresenter(context: Context, webViewInteractor: WebViewInteractor, login: String?): AuthorizedWebViewPresenter {
        return AuthorizedWebViewPresenterImpl(
            context = context,
            webViewInteractor = webViewInteractor,
            view = this,
            login = login,
            url = urlExtra,
            universalLinkManager = universalLinkManager,
            changeAccount = shouldChangeAccount()
        )
    }

    override fun createInteractor(webView: WebView): WebViewInteractor {
        return WebViewInteractorImpl(webView, cookieKitFactory)
    }

    /**
     * The presenter's onAuthRedirect fills "authAccount" with its login and "extra_bundle" with
     * the redirect's query parameters.
     */
    override fun onMessageHandle(message: Message) {
        // The work runs on a GlobalScope coroutine, which uses the default dispatcher, so it is
        // not bound to the activity's lifecycle.
        GlobalScope.launch {
            val account = message.bundle.getString("authAccount")
            // A null or blank login, for example from a presenter created without one, ends the
            // handling here, and no authentication takes place.
            if (account.isNullOrBlank()) {
                log.w("Account is null or blank")
                return@launch
            }
            val domain = DomainUtils.getDomain(account)
            val type = Authenticator.Type.getTypeByDomain(domain)
            val bundle = type.mPopStrategy.process(
                this@AuthorizedWebViewActivity,
                MailAccount(account, authDelegate.accountType),
                message.bundle.getBundle("extra_bundle")
            )
            // Tags the strategy's result with the account that asked for authentication before the
            // delegate receives it.
            bundle.putString("extra_account_requested_auth", account)
            authDelegate.onAuthSucceeded(this@AuthorizedWebViewActivity, bundle)
        }
    }

    companion object
}
