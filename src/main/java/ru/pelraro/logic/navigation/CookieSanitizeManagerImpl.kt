/*
 * Gets server-sanitized cookies for a mail account, stores them in the account's user data, and
 * later pushes them into the WebView cookie store. sanitizeCookies sends the currently stored
 * cookies and the page to GetSanitizedCookiesCommand and receives the result on the main thread. A
 * non-empty result is joined with the divider and saved under "safe_cookies". An empty or failed
 * result logs the page, without its query, to analytics and leaves the stored value as it was. The
 * caller's callback runs in both cases, after that processing. getCookies parses the stored value
 * back into MailCookie objects, and applyCookies installs them.
 */
package ru.pelraro.logic.navigation

import android.accounts.Account
import android.content.Context
import android.net.Uri
import android.webkit.CookieManager
import java.net.HttpCookie
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.auth.Authenticator
import ru.pelraro.data.cmd.server.GetSanitizedCookiesCommand
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.network.NetworkCommand
import ru.pelraro.serverapi.CookieSanitizeManager
import ru.pelraro.serverapi.MailCookie
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "CookieSanitizeManager")
class CookieSanitizeManagerImpl(private val context: Context) : CookieSanitizeManager {

    companion object {
        // Separates the stored cookie strings in the account's user data
        private const val COOKIES_DIVIDER = "|0xc4f3b3|"

        fun getCookieSanitizeManager(context: Context): CookieSanitizeManager =
                Locator.from(context).locate(CookieSanitizeManager::class.java)
    }

    /**
     * The account type is fixed, so an account is identified by its login alone.
     */
    private fun getAccount(login: String) = Account(login, "com.my.mail")

    /**
     * A non-OK or null result becomes an empty list, the same as a server reply with no cookies.
     */
    private fun extractCookies(result: Any?): List<String> =
            if (NetworkCommand.statusOK(result)) {
                ((result as CommandStatus.OK<*>).data as GetSanitizedCookiesCommand.Result)
                        .cookies
            } else {
                emptyList()
            }

    private fun logFailedSanitize(page: String) {
        val logPage = Uri.parse(page)
                .buildUpon().clearQuery().build().toString()
        MailAppDependencies.analytics(context).logFailedSanitizeUrl(logPage)
    }

    private fun refreshCookies(login: String, page: String, callback: () -> Unit) {
        Log.getLog(CookieSanitizeManagerImpl::class).d("refresh cookies for $login")

        requestSanitizedCookies(login, page) { cookies ->
            processSanitizedCookies(cookies, login, page)
            // Runs after the save, so a caller that then calls applyCookies reads the new value;
            // it also runs on failure.
            callback()
        }
    }

    private fun requestSanitizedCookies(login: String, page: String, callBack: (List<String>) -> Unit) {
        val account = getAccount(login)
        val mailboxContext = BaseMailboxContext.fromAccount(account, context)
        // The stored cookies are sent with the request; this is an empty list if nothing is saved.
        val cookies = getCookies(login)
        GetSanitizedCookiesCommand(context, mailboxContext, page, cookies)
                .execute(Locator.locate(context, RequestArbiter::class.java))
                .observe(Schedulers.mainThread(), object : SuccessObserver<CommandStatus<*>>() {
                    override fun onDone(result: CommandStatus<*>?) {
                        callBack(extractCookies(result))
                    }
                })
    }

    private fun processSanitizedCookies(cookies: List<String>, login: String, page: String) =
            if (cookies.isEmpty()) {
                logFailedSanitize(page)
            } else {
                // For example, "a=1" and "b=2" are stored as "a=1", the divider, then "b=2";
                // getCookies splits on the same divider.
                saveCookies(login, cookies.joinToString(COOKIES_DIVIDER))
            }

    private fun saveCookies(login: String, cookie: String?) {
        cookie?.let {
            val account = getAccount(login)
            Authenticator.getAccountManagerWrapper(context).setUserData(account, "safe_cookies", cookie)
        }
    }

    override fun applyCookies(login: String) {
        getCookies(login).apply {
            if (isNotEmpty()) {
                // All WebView cookies are cleared only when saved cookies exist, so an account
                // with nothing stored keeps its current WebView cookies.
                CookieManager.getInstance().removeAllCookie()
                for (mailCookie in this) {
                    // Each cookie is set for an https URL on its own domain, using the header
                    // string built by MailCookie.
                    CookieManager.getInstance().setCookie("https://${mailCookie.domain!!}", mailCookie.toHeaderString())
                }
            }
        }
    }

    override fun sanitizeCookies(login: String, page: String, callback: () -> Unit) {
        refreshCookies(login, page, callback)
    }

    fun getCookies(login: String): List<MailCookie> {
        val cookies = mutableListOf<MailCookie>()

        val account = getAccount(login)
        val accountData = Authenticator.getAccountManagerWrapper(context).getUserData(account, "safe_cookies")

        return accountData?.let { data ->
            val httpCookieStrings = data.split(COOKIES_DIVIDER)
            for (item in httpCookieStrings) {

                val httpCookies = HttpCookie.parse(item).map { cookie ->
                    val name = cookie.name
                    val value = cookie.value
                    val domain = cookie.domain
                    val isSecure = cookie.secure
                    // The flag comes from a case-insensitive text search over the whole segment,
                    // so every cookie parsed from one segment shares it.
                    val isHttpOnly = item.contains("httponly", true)

                    MailCookie(name, value, domain, isSecure, isHttpOnly)
                }
                cookies.addAll(httpCookies)
            }
            cookies
        }.orEmpty()
    }
}
