/*
 * Sets permitted cookies for mail accounts once configuration is ready. Setup only registers a
 * listener on InitConfigurationRepoManager, and the static helper runs the per-account work.
 * Accounts of type "com.my.mail" are collected from the portal account manager, and for each one a
 * CookieSetter is built and told to set cookies. The setter comes from an empty factory when the
 * configuration lists no permitted cookies, and otherwise from CookieKitFactoryImpl for that
 * login.
 */
package ru.pelraro.setup

import android.accounts.Account
import ru.pelraro.MailApplication
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.portal.app.adapter.auth.AuthManager
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactoryImpl
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieSetter
import ru.pelraro.portal.app.adapter.web.configurator.cookie.EmptyCookieKitFactory
import ru.pelraro.portal.kit.config.PermittedCookieProviderImpl

class SetUpPermittedCookies : SetUp {

    override fun setUp(app: MailApplication) {
        val initializedListener = InitConfigurationRepoManager.getInstance(app)
        // The listener receives this instance, so the helper can later call the private method on
        // it.
        initializedListener.addListener(PermittedCookiesSetUpListener(this, app))
    }

    private fun setCookiesForAccounts(app: MailApplication) {
        val accountManager = Portal.accountManager
        val allAccounts = accountManager.getAccounts()
        val mailAccounts = mutableListOf<Account>()
        for (account in allAccounts) {
            // Other account types fall through, because the when has no else branch.
            when (account.type) {
                "com.my.mail" -> {
                    mailAccounts.add(account)
                }
            }
        }
        for (portalAccount in mailAccounts) {
            // The account name serves as the login passed to the cookie factory.
            val accountLogin = portalAccount.name
            val setter = createCookieSetter(accountLogin, app)
            setter.setCookies()
        }
    }

    companion object {
        @JvmStatic
        fun applyPermittedCookies(cookies: SetUpPermittedCookies, app: MailApplication) {
            cookies.setCookiesForAccounts(app)
        }
    }

    private fun createCookieSetter(login: String, app: MailApplication): CookieSetter {
        val repository = ConfigurationRepository.from(app)
        // The configuration is read again for each account, not once for the whole loop.
        return if (repository.configuration.permittedCookies.isEmpty()) {
            val cookiesFactory = EmptyCookieKitFactory()
            cookiesFactory.create()
        } else {
            val authManager: AuthManager = Portal.authManager
            val accountManager = Portal.accountManager
            val cookiesRepository = PermittedCookieProviderImpl(repository)
            val log = Portal.getLogger("PortalApp")
            val cookiesFactory =
                CookieKitFactoryImpl(authManager, accountManager, cookiesRepository, log)
            cookiesFactory.create(login)
        }
    }
}
