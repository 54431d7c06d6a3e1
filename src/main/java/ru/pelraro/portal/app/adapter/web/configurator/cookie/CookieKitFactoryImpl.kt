package ru.pelraro.portal.app.adapter.web.configurator.cookie

import android.net.Uri
import android.webkit.CookieManager
import ru.pelraro.portal.app.adapter.auth.AccountManager
import ru.pelraro.portal.app.adapter.auth.AuthManager
import ru.pelraro.portal.app.adapter.logger.Logger

/**
 * Makes cookie setters over the auth manager's web session: a setter brings the account's session
 * into the web views' cookie store (the session cookie provider applies it), for the whole session
 * and again before a page of a permitted cookie's domain loads, and writes the store out once a page
 * has finished. Only an account that is on the device and known to the auth manager gets cookies.
 */
class CookieKitFactoryImpl(
    private val authManager: AuthManager,
    private val accountManager: AccountManager,
    private val cookieProvider: PermittedCookieProvider,
    private val logger: Logger
) : CookieKitFactory {

    /** Follows the active account: the login is looked up each time cookies are set. */
    override fun create(): CookieSetter = PermittedCookieSetter { authManager.activeAccount?.login }

    override fun create(login: String): CookieSetter = PermittedCookieSetter { login }

    private inner class PermittedCookieSetter(private val login: () -> String?) : CookieSetter {

        override fun setCookies() {
            applySession(null)
        }

        override fun onBeforeLoad(url: String?) {
            val host = url?.let { Uri.parse(it).host } ?: return
            if (cookieProvider.getPermittedCookies().any { it.domain.trimStart('.').let { d -> host == d || host.endsWith(".$d") } }) {
                applySession(url)
            }
        }

        override fun onPageFinished(url: String?) {
            CookieManager.getInstance().flush()
        }

        private fun applySession(url: String?) {
            val login = login() ?: return
            if (accountManager.getAccounts().none { it.name == login }) {
                logger.warn("No device account for $login, no cookies set")
                return
            }
            val account = authManager.accounts.firstOrNull { it.login == login }
            if (account == null) {
                logger.warn("Account $login is unknown to the auth manager, no cookies set")
                return
            }
            val sessionProvider = authManager.authProvider.getWebSessionCookieProvider()
            sessionProvider.refreshData(account, url)
            sessionProvider.checkSession(
                onSuccess = { logMissingCookies() },
                onFail = { logger.warn("Web session of $login is not valid, no cookies set") }
            )
        }

        private fun logMissingCookies() {
            val cookieManager = CookieManager.getInstance()
            cookieProvider.getPermittedCookies().forEach { cookie ->
                val stored = cookieManager.getCookie("https://${cookie.domain.trimStart('.')}").orEmpty()
                if (stored.split(';').none { it.trim().startsWith("${cookie.name}=") }) {
                    logger.debug("Permitted cookie ${cookie.name} is not set on ${cookie.domain}")
                }
            }
        }
    }
}
