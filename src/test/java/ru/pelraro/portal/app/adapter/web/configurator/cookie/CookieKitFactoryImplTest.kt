/*
 * Builds CookieKitFactoryImpl from hand-written fakes of the auth manager, the device account
 * list, the permitted-cookie source and the logger. The factory is observed only through the
 * session provider's refreshData calls. The auth manager knows two logins, but the device holds
 * only the first, and the one permitted cookie is for .calendar.example. Three cookie setters are
 * created and each prepares one page load. The test expects exactly one refresh: the calendar page
 * for the active account.
 */
package ru.pelraro.portal.app.adapter.web.configurator.cookie

import android.accounts.Account
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.portal.app.adapter.auth.AccessTokenAuthInfo
import ru.pelraro.portal.app.adapter.auth.AccountManager
import ru.pelraro.portal.app.adapter.auth.AuthManager
import ru.pelraro.portal.app.adapter.auth.AuthProvider
import ru.pelraro.portal.app.adapter.auth.account.info.Gender
import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.app.adapter.web.WebSessionCookieProvider

/**
 * A cookie setter brings an account's web session in before a page of a permitted cookie's domain
 * loads, and only for an account that is on the device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CookieKitFactoryImplTest {

    /**
     * Each refreshData call appends its URL, so the list length is the number of session
     * refreshes.
     */
    private val refreshedUrls = mutableListOf<String?>()

    private val session = object : WebSessionCookieProvider {
        // checkSession always answers through onFail, so any path that checks the session first
        // takes its failure branch.
        override fun checkSession(onSuccess: () -> Unit, onFail: () -> Unit) = onFail()
        override fun refreshData(account: HostAccountInfo, url: String?) {
            refreshedUrls.add(url)
        }
    }

    /**
     * Accounts differ only by login; gender, flags, transport, type and domain are fixed.
     */
    private fun info(login: String) = HostAccountInfo(login, Gender.UNKNOWN, false, null,
        HostAccountInfo.TransportType.HTTP, HostAccountInfo.AccountType.REGULAR, HostAccountInfo.Domain.MAIL)

    private val authManager = object : AuthManager {
        override val activeLogin: String? = "a@mail.example"
        override val accounts = listOf(info("a@mail.example"), info("gone@mail.example"))
        override val activeAccount: HostAccountInfo? = accounts[0]
        // Token requests do nothing; the factory's only route to the recording session is
        // getWebSessionCookieProvider.
        override val authProvider = object : AuthProvider {
            override fun requestAccessToken(accountInfo: HostAccountInfo, clientId: String,
                authCallback: AuthProvider.AuthCallback<AccessTokenAuthInfo>) = Unit
            override fun refreshAccessToken(accountInfo: HostAccountInfo, clientId: String,
                refreshCallback: AuthProvider.AuthCallback<AccessTokenAuthInfo>) = Unit
            override fun getWebSessionCookieProvider() = session
        }
        override fun setAuthFailureHandler(handler: AuthManager.AuthFailureHandler) = Unit
        override fun addAccountsStateListener(listener: AuthManager.AccountsStateListener) = Unit
        override fun removeAccountsStateListener(listener: AuthManager.AccountsStateListener) = Unit
        override fun reloadAccounts() = Unit
    }

    private val deviceAccounts = object : AccountManager {
        override fun getAccounts() = arrayOf(Account("a@mail.example", "com.my.mail"))
    }

    private val logger = object : Logger {
        override fun createLogger(tag: String): Logger = this
        override fun info(message: String, throwable: Throwable?) = Unit
        override fun debug(message: String, throwable: Throwable?) = Unit
        override fun warn(message: String, throwable: Throwable?) = Unit
        override fun error(message: String, throwable: Throwable?) = Unit
    }

    private val factory = CookieKitFactoryImpl(authManager, deviceAccounts, object : PermittedCookieProvider {
        // The leading dot makes this a domain cookie, so web.calendar.example falls under it and
        // other.example does not.
        override fun getPermittedCookies() = listOf(Cookie(".calendar.example", "sdcs"))
    }, logger)

    @Test
    fun sessionComesInOnlyForPermittedDomainsOfDeviceAccounts() {
        // Active account on the device, but other.example is outside the permitted domain, so no
        // refresh is expected.
        factory.create().onBeforeLoad("https://other.example/page")
        // Active account on the device and a permitted subdomain: the one refresh the assertion
        // expects.
        factory.create().onBeforeLoad("https://web.calendar.example/day")
        // Permitted domain, but the named login is not on the device, so no refresh is expected.
        factory.create("gone@mail.example").onBeforeLoad("https://web.calendar.example/day")

        assertEquals(listOf<String?>("https://web.calendar.example/day"), refreshedUrls)
    }
}
