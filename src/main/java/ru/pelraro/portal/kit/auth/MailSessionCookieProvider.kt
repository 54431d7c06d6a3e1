/*
 * Decides whether the web session for the stored login is usable and reports the outcome through
 * callbacks. When cookie sanitizing is enabled, it refreshes cookies before reporting success.
 * refreshData sets the login and URL that the next checkSession uses, so it must be called first
 * for a check to look at an account.
 */
package ru.pelraro.portal.kit.auth

import android.content.Context
import ru.pelraro.auth.Authenticator
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.CookieSanitizeManagerImpl
import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo
import ru.pelraro.portal.app.adapter.web.WebSessionCookieProvider
import ru.pelraro.serverapi.CookieSanitizeManager
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "MailSessionCookieProvider")
class MailSessionCookieProvider(
    private val context: Context,
    private val cookieManager: CookieSanitizeManager = CookieSanitizeManagerImpl(context),
    private var login: String? = null,
    private var url: String? = null,
) : WebSessionCookieProvider {

    companion object {
        private val log = Log.getLog(MailSessionCookieProvider::class.java)
    }

    override fun checkSession(onSuccess: () -> Unit, onFail: () -> Unit) {
        log.d("On start check session for url : $url and account = $login")
        // With no login set, the check succeeds at once without touching profiles or cookies.
        login?.also { login ->
            val dataManager = CommonDataManager.getInstance(context)
            val profile = dataManager.findProfileByLogin(login)
            if (profile == null || !profile.isValid(Authenticator.getAccountManager(context))) {
                log.d("On check session with result fail")
                onFail()
                return
            }
            // Copied to a local so the null check still holds for the call below, since url is a
            // var.
            val currentUrl = url
            if (dataManager.isFeatureEnabled(MailFeature.sanitizeCookies, context) && currentUrl != null) {
                // onSuccess runs only inside this callback, after applyCookies, so success is
                // reported only once sanitizing calls back.
                cookieManager.sanitizeCookies(login, currentUrl) {
                    cookieManager.applyCookies(login)
                    log.d("On check session with result success and refresh sanitized cookie")
                    onSuccess()
                }
            } else {
                profile.setActiveSessionGlobally(context)
                log.d("On check session with result success for valid profile")
                onSuccess()
            }
        } ?: kotlin.run {
            log.d("On check session with result success")
            onSuccess()
        }
    }

    override fun refreshData(
        account: HostAccountInfo,
        url: String?
    ) {
        log.d("On refresh data with account : $account for URL  $url")
        // Only the login is kept from the account.
        login = account.login
        this.url = url
    }
}
