/*
 * Exposes the mailbox accounts held by DataManager and the platform account store as
 * HostAccountInfo objects. It forwards account events and authorization failures to the portal
 * side. Each account read rebuilds its info from account-store user data, parental mode and the
 * login's domain, so nothing is cached. An inner listener registered at construction turns
 * DataManager account-list, context and user-data events into calls on the registered
 * AccountsStateListeners.
 */
package ru.pelraro.portal.kit.auth

import android.accounts.Account
import android.content.Context
import android.text.TextUtils
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArraySet
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.AccountType
import ru.pelraro.data.cmd.server.GetUserDataResult
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.auth.AccountManagerFallback
import ru.pelraro.logic.child.ParentalMode
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.portal.app.adapter.auth.AuthManager
import ru.pelraro.portal.app.adapter.auth.AuthProvider
import ru.pelraro.portal.app.adapter.auth.account.info.Birthdate
import ru.pelraro.portal.app.adapter.auth.account.info.Gender
import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "PortalAuthManager")
class PortalAuthManager(
    private val context: Context,
    private val dataManager: DataManager,
    override val authProvider: AuthProvider,
    private val accountManager: AccountManagerWrapper
) : AuthManager, AuthProvider.AuthFailureListener {

    companion object {
        internal val log = Log.getLog(PortalAuthManager::class.java)
    }

    /**
     * Volatile so a handler that is set or cleared on one thread is seen by onAuthFailure on
     * another.
     */
    @Volatile
    private var authFailureHandler: AuthManager.AuthFailureHandler? = null
    /**
     * A copy-on-write set: adding the same listener twice keeps one entry, and dispatch iterates a
     * snapshot, so listeners may register or unregister while being notified.
     */
    private val accountsStateListeners: MutableSet<AuthManager.AccountsStateListener> = CopyOnWriteArraySet()

    init {
        // One listener tracks the account list, the active context and user data
        AccountsChangeListener().run {
            dataManager.addAccountsListListener(this)
            dataManager.addContextListener(this)
            dataManager.addUserDataListener(this)
            log.i("Subscribed to accounts changes")
        }
    }

    /**
     * Reads gender, birthdate, transport and cloud account type from the account store for this
     * login. Missing values become empty strings or null and fall back to defaults in the helpers
     * below.
     */
    private fun buildAccountInfo(login: String): HostAccountInfo {
        val account = Account(login, "com.my.mail")

        // Only this first read is guarded. The fallback handler gets the exception, which is then
        // rethrown, so the caller still fails.
        val genderStr = try {
            accountManager.getUserData(account, "account_gender") ?: ""
        } catch (e: Exception) {
            AccountManagerFallback.handleAccountException(context, account, e)
            throw e
        }
        val birthdateStr =
            accountManager.getUserData(account, "account_birthdate") ?: ""

        val gender = Gender.fromValue(genderStr)
        val birthdate = parseBirthdate(birthdateStr)
        val transportType =
            if (isImapTransport(account)) HostAccountInfo.TransportType.IMAP else HostAccountInfo.TransportType.HTTP
        val accountTypeStr = accountManager.getUserData(account, "account_key_cloud_account_type")
        // An empty or missing stored type maps to UNKNOWN. A non-empty value that is not an
        // AccountType constant name makes valueOf throw IllegalArgumentException.
        val accountType =
            mapAccountType(
                if (!TextUtils.isEmpty(accountTypeStr)) AccountType.valueOf(accountTypeStr) else null
            )

        return HostAccountInfo(
            login = login,
            gender = gender,
            isChild = dataManager.getParentalMode(login) == ParentalMode.CHILD,
            birthdate = birthdate,
            transportType = transportType,
            accountType = accountType,
            domain = PortalDomainsMapper.detectDomain(login)
        )
    }

    private fun isAccountValid(login: String): Boolean {
        return dataManager.isPasswordSaved(login)
    }

    private fun isImapTransport(account: Account): Boolean {
        return "IMAP" == accountManager.getUserData(
            account,
            "transport_type"
        )
    }

    private fun mapAccountType(accountType: AccountType?): HostAccountInfo.AccountType {
        return when (accountType) {
            AccountType.EXTERNAL -> HostAccountInfo.AccountType.EXTERNAL
            AccountType.REGULAR -> HostAccountInfo.AccountType.REGULAR
            AccountType.PDD -> HostAccountInfo.AccountType.PDD
            AccountType.BIZ -> HostAccountInfo.AccountType.BIZ
            AccountType.SOCIAL -> HostAccountInfo.AccountType.SOCIAL
            else -> HostAccountInfo.AccountType.UNKNOWN
        }
    }

    /**
     * Empty, non-numeric, zero or negative strings give null. The value is read as epoch
     * milliseconds in GMT, and the zero-based Calendar month indexes Birthdate.Month.values(); for
     * example, 86400000 gives day 2, month index 0, year 1970.
     */
    private fun parseBirthdate(birthdateStr: String): Birthdate? =
        birthdateStr.toLongOrNull()?.takeIf { it > 0 }
            ?.let { birthdateMillis ->
                val calendar =
                    Calendar.getInstance(TimeZone.getTimeZone("GMT"))
                        .apply { timeInMillis = birthdateMillis }
                Birthdate(
                    calendar[Calendar.DAY_OF_MONTH],
                    Birthdate.Month.values()[calendar[Calendar.MONTH]],
                    calendar[Calendar.YEAR]
                )
            }

    override fun onAuthFailure(
        login: String,
        onUserReauthorized: () -> Unit,
        onError: () -> Unit
    ) {
        // Read once into a local so the null check and the call use the same handler, even if
        // another thread changes the field.
        val authFailureHandler = authFailureHandler
        if (authFailureHandler != null) {
            log.i("Calling onAuthAccessDenied")
            authFailureHandler.onAuthFailure(login, onUserReauthorized, onError)
        } else {
            log.w("Auth handler is null")
        }
    }

    override val activeLogin: String?
        get() = dataManager.currentToken

    /**
     * Rebuilt from DataManager profiles on every read, so two reads return different
     * HostAccountInfo instances.
     */
    override val accounts: List<HostAccountInfo>
        get() = dataManager.mailboxProfiles.map { buildAccountInfo(it.login) }

    override fun addAccountsStateListener(listener: AuthManager.AccountsStateListener) {
        log.i("Accounts state listener registered")
        accountsStateListeners.add(listener)
    }

    override fun removeAccountsStateListener(listener: AuthManager.AccountsStateListener) {
        log.i("Accounts state listener unregistered")
        accountsStateListeners.remove(listener)
    }

    override fun setAuthFailureHandler(handler: AuthManager.AuthFailureHandler) {
        authFailureHandler = handler
    }

    /**
     * Only clears the failure handler. Until setAuthFailureHandler is called again, onAuthFailure
     * just logs a warning and runs neither callback.
     */
    override fun reloadAccounts() {
        authFailureHandler = null
    }

    override val activeAccount: HostAccountInfo?
        get() {
            val activeLogin = dataManager.currentToken
            return activeLogin?.let { buildAccountInfo(it) }
        }

    /**
     * Registered once in init for all three DataManager event kinds. Its login and transportType
     * fields remember the last active account seen, so repeated context events with no change send
     * nothing.
     */
    private inner class AccountsChangeListener : DataManager.AccountsListChangeListener,
        DataManager.ContextChangedListener, DataManager.UserDataListener {
        private var login: String? = null
        private var transportType: HostAccountInfo.TransportType? = null
        override fun onContextChanged(context: MailboxContext) {
            // Contexts without a profile or login are ignored. A new login takes priority over a
            // transport change: because login starts null, the first context with a login always
            // reports onActiveAccountChanged, and transport types are compared only when the login
            // is unchanged.
            context.profile?.login?.let { newLogin ->
                val info = buildAccountInfo(newLogin)
                log.d("On context changed for current account : $login with transport type : ${info.transportType} ; and new login : $newLogin");
                if (login != newLogin) {
                    login = newLogin
                    accountsStateListeners.forEach { it.onActiveAccountChanged(info) }
                } else if (info.transportType != transportType) {
                    transportType = info.transportType
                    accountsStateListeners.forEach { it.onAccountStateChanged(info) }
                }
            }
        }

        override fun onAccountAdded(profile: MailboxProfile) {
            val info = buildAccountInfo(profile.login)
            accountsStateListeners.forEach { it.onAccountAdded(info) }
        }

        override fun onAccountRemoved(profile: MailboxProfile) {
            val info = buildAccountInfo(profile.login)
            accountsStateListeners.forEach { it.onAccountRemoved(info) }
        }

        override fun onUserDataLoaded(profile: MailboxProfile, data: GetUserDataResult) {
            // Updates are sent only for the account last seen as active by onContextChanged; user
            // data for other accounts is dropped.
            if (login == profile.login) {
                val info = buildAccountInfo(profile.login)
                accountsStateListeners.forEach { it.onAccountUpdated(info) }
            }
        }
    }
}
