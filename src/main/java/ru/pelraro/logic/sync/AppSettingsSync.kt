/*
 * Runs a fixed set of per-account settings syncs, each on its own cadence, driven by a run number
 * kept in shared preferences. syncAccounts or syncAccount builds a BaseMailboxContext for each
 * profile. It hands that context, the current run count and the configured intervals to every
 * Sync. Each Sync's runIfDue decides by modulo whether to execute, and execute checks mailbox
 * features before sending a command through the shared executorSelector. The count goes up after a
 * pass, so the next pass sees the next number, and resetRunsCount sets it back to zero.
 */
package ru.pelraro.logic.sync

import android.accounts.Account
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.annotation.VisibleForTesting
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.BoundAccsListCmd
import ru.pelraro.data.cmd.server.RequestFiltersCommand
import ru.pelraro.data.cmd.server.RequestUnpaidBillsCommand
import ru.pelraro.data.cmd.server.UserSecurityCommand
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.cmd.AliasesLoader
import ru.pelraro.logic.cmd.GolangMailCheckSettingsSyncCmd
import ru.pelraro.logic.cmd.MailCheckSettingsSyncCmd
import ru.pelraro.logic.cmd.metathreads.GolangMetaThreadsSyncOptionCommand
import ru.pelraro.logic.cmd.metathreads.MetaThreadsSyncOptionCommand
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.helpers.HelpersRepository
import ru.pelraro.logic.helpers.HelpersRepositoryImpl
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.utils.Locator
import ru.pelraro.auth.request.AccountInfo

class AppSettingsSync @JvmOverloads constructor(
        private val context: Context,
        @VisibleForTesting syncs: List<Sync> = emptyList()
) : SettingsSync {

    companion object {

        /**
         * Resolves the instance through the Locator rather than constructing one. The once-only
         * guard in syncAccounts is per instance, so callers only share that guard if they get the
         * same object here.
         */
        @JvmStatic
        fun getInstance(context: Context): AppSettingsSync =
                Locator.from(context).locate(AppSettingsSync::class.java)
    }

    /**
     * Backs runsCount with the default shared preferences under a fixed key, starting at 0. The
     * count therefore survives process restarts, and every read goes to the preferences.
     */
    private val runsCountPreference = IntPreference(PreferenceManager.getDefaultSharedPreferences(context), "app_sync_run_count", 0)

    /**
     * Each access goes through IntPreference, so runsCount++ is a read followed by a separate
     * write.
     */
    private var runsCount by runsCountPreference

    /**
     * A non-empty list passed to the constructor replaces the defaults entirely. An empty list,
     * the default, gives the built-in eight syncs, which run in this order.
     */
    private val syncs: List<Sync> = syncs.ifEmpty {
        listOf(MetaThreadOption(), Helpers(), MailCheck(), Filters(), UserSecurity(), Aliases(), UnpaidBills(), BoundAccsListData())
    }

    /**
     * Used both for the authorization filter in syncAccounts and for looking up tokens in
     * getAuthToken.
     */
    private val accountManager: AccountManagerWrapper = Authenticator.getAccountManagerWrapper(context)

    // The accounts list is synced only once per instance
    private var initialized = false
    /**
     * Every command started by the syncs is executed through this one selector.
     */
    private val executorSelector: ExecutorSelector = Locator.locate(context, RequestArbiter::class.java)
    private val helpersRepository: HelpersRepository = HelpersRepositoryImpl.from(context)

    /**
     * Looks up a stored access token for the login. A null result makes BoundAccsListData skip its
     * request.
     */
    private fun getAuthToken(login: String): String? {
        val account = Account(login, "com.my.mail")
        return accountManager.peekAuthToken(account, "ru.pelraro.oauth2.access")
    }

    /**
     * Only the first call per instance does anything, even when the list is empty, and profiles
     * failing the authorization check are skipped. The count goes up once after all accounts, so
     * every account is checked against the same run number. For example, at count 4 a sync with
     * interval 2 runs for all of them.
     */
    override fun syncAccounts(accounts: List<MailboxProfile>) {
        if (initialized) {
            return
        }
        initialized = true
        accounts.filter { !MailboxProfile.isUnauthorized(it.login, accountManager, context) }
                .forEach {
                    runSyncs(it)
                }
        runsCount++
    }

    /**
     * This call has no once-only guard and bumps the count every time. Syncing two profiles one
     * after the other therefore advances the count by two, and the second profile is checked
     * against a different run number than the first.
     */
    override fun syncAccount(profile: MailboxProfile) {
        runSyncs(profile)
        runsCount++
    }

    override fun resetRunsCount() {
        runsCount = 0
    }

    /**
     * Reads the intervals from the configuration on every call, so changed intervals take effect
     * from the next pass. All syncs see the same count for this profile.
     */
    private fun runSyncs(profile: MailboxProfile) {
        val mailboxContext = BaseMailboxContext(profile)
        val appSettingsSyncIntervals = ConfigurationRepository.from(context).configuration.appSettingsSyncIntervals
        syncs.forEach {
            it.runIfDue(mailboxContext, runsCount, appSettingsSyncIntervals)
        }
    }

    /**
     * Base for one kind of sync: subclasses pick which configured interval applies and what to do
     * when due.
     */
    abstract class Sync {

        // Executes the sync only on every n-th run, where n is the configured interval
        fun runIfDue(mailboxContext: MailboxContext, runsCount: Int, intervals: Configuration.AppSettingsSyncIntervals) {
            val interval = getInterval(intervals)
            // The interval must not be zero. With interval 3, counts 0, 3 and 6 execute while 1,
            // 2, 4 and 5 skip. Count 0, as after resetRunsCount, makes every sync due.
            if (runsCount % interval == 0) {
                execute(mailboxContext)
            }
        }

        protected abstract fun getInterval(appSettingsSyncIntervals: Configuration.AppSettingsSyncIntervals): Int

        protected abstract fun execute(mailboxContext: MailboxContext)

    }

    private inner class MetaThreadOption : Sync() {

        override fun getInterval(appSettingsSyncIntervals: Configuration.AppSettingsSyncIntervals): Int {
            return appSettingsSyncIntervals.notificationsInterval
        }

        override fun execute(mailboxContext: MailboxContext) {
            // Only mailboxes with the httpOnlyMu feature are synced. The multi-window
            // configuration flag decides which of the two command classes runs.
            if (mailboxContext.hasFeatures(MailFeature.httpOnlyMu)) {
                if (ConfigurationRepository.from(context).configuration.isMultiWindowEnabled) {
                   GolangMetaThreadsSyncOptionCommand(context, mailboxContext).execute(executorSelector)
                } else {
                    MetaThreadsSyncOptionCommand(context, mailboxContext).execute(executorSelector)
                }
            }
        }
    }

    private inner class Helpers : Sync() {

        override fun getInterval(appSettingsSyncIntervals: Configuration.AppSettingsSyncIntervals): Int {
            // Helper loading is delegated to the repository on the settings interval, without any
            // feature check here.
            return appSettingsSyncIntervals.settingsInterval
        }

        override fun execute(mailboxContext: MailboxContext) {
            helpersRepository.loadHelpers(mailboxContext)
        }
    }

    private inner class MailCheck : Sync() {

        override fun getInterval(appSettingsSyncIntervals: Configuration.AppSettingsSyncIntervals): Int {
            return appSettingsSyncIntervals.mailInterval
        }

        override fun execute(mailboxContext: MailboxContext) {
            // Gated on httpOnlyDelta, with the same configuration switch between two command
            // classes as MetaThreadOption.
            if (mailboxContext.hasFeatures(MailFeature.httpOnlyDelta)) {
                if (ConfigurationRepository.from(context).configuration.isMultiWindowEnabled) {
                    GolangMailCheckSettingsSyncCmd(context, mailboxContext).execute(executorSelector)
                } else {
                    MailCheckSettingsSyncCmd(context, mailboxContext).execute(executorSelector)
                }
            }
        }
    }

    private inner class UserSecurity : Sync() {
        override fun getInterval(appSettingsSyncIntervals: Configuration.AppSettingsSyncIntervals): Int {
            // Shares mailInterval with MailCheck, so both are due on the same runs.
            return appSettingsSyncIntervals.mailInterval
        }

        override fun execute(mailboxContext: MailboxContext) {
            if (mailboxContext.hasFeatures(MailFeature.httpOnlyDelta)) {
                val folderState = MailboxContextUtil.toFolderState(mailboxContext)
                val login = mailboxContext.profile.login
                val commonDataManager = CommonDataManager.from(context)
                val accountInfo = AccountInfo(login, commonDataManager)
                // The server command is wrapped by AuthorizedCommandImpl with the login and folder
                // state before it is executed.
                AuthorizedCommandImpl.wrap(context, login, folderState, UserSecurityCommand(context, ServerCommandEmailParams(accountInfo, folderState)))
                        .execute(executorSelector)
            }
        }
    }

    private inner class Filters : Sync() {
        override fun getInterval(appSettingsSyncIntervals: Configuration.AppSettingsSyncIntervals): Int {
            return appSettingsSyncIntervals.contactsInterval
        }

        override fun execute(mailboxContext: MailboxContext) {
            // Runs on the contacts interval and only for mailboxes with httpOnlyEpsilon. It uses
            // the same wrapped-command pattern as UserSecurity.
            if (mailboxContext.hasFeatures(MailFeature.httpOnlyEpsilon)) {
                val login = MailboxContextUtil.getLogin(mailboxContext)
                val commonDataManager = CommonDataManager.from(context)
                val accountInfo = AccountInfo(login, commonDataManager)
                val folderState = MailboxContextUtil.toFolderState(mailboxContext)
                AuthorizedCommandImpl.wrap(context, login, folderState, RequestFiltersCommand(context, ServerCommandEmailParams(accountInfo, folderState)))
                        .execute(executorSelector)
            }
        }
    }

    private inner class Aliases : Sync() {

        override fun getInterval(appSettingsSyncIntervals: Configuration.AppSettingsSyncIntervals): Int {
            return appSettingsSyncIntervals.backgroundInterval
        }

        override fun execute(mailboxContext: MailboxContext) {
            val login = mailboxContext.profile?.login
            val folderState = MailboxContextUtil.toFolderState(mailboxContext)
            // Requires the aliases feature, a non-blank login and a folder state. If any of them
            // is missing, nothing is sent.
            if (mailboxContext.hasFeatures(MailFeature.aliases, context) && !login.isNullOrBlank() && folderState != null) {
                val commonDataManager = CommonDataManager.from(context)
                val accountInfo = AccountInfo(login, commonDataManager)
                AliasesLoader(context, accountInfo, folderState).execute(executorSelector)
            }
        }
    }

    private inner class UnpaidBills : Sync() {

        override fun getInterval(appSettingsSyncIntervals: Configuration.AppSettingsSyncIntervals) = appSettingsSyncIntervals.calendarInterval

        override fun execute(mailboxContext: MailboxContext) {
            val login = mailboxContext.profile?.login
            val folderState = MailboxContextUtil.toFolderState(mailboxContext)
            // Same guards as Aliases, with the unpaidBills feature, before the wrapped bills
            // request is executed.
            if (mailboxContext.hasFeatures(MailFeature.unpaidBills, context) && !login.isNullOrBlank() && folderState != null) {
                val commonDataManager = CommonDataManager.from(context)
                val accountInfo = AccountInfo(login, commonDataManager)
                AuthorizedCommandImpl.wrap(context, login, folderState, RequestUnpaidBillsCommand(context, ServerCommandEmailParams(accountInfo, folderState)))
                        .execute(executorSelector)
            }
        }
    }

    private inner class BoundAccsListData : Sync() {
        override fun getInterval(appSettingsSyncIntervals: Configuration.AppSettingsSyncIntervals): Int {
            return appSettingsSyncIntervals.foldersInterval
        }

        override fun execute(mailboxContext: MailboxContext) {
            // Returns before any token lookup when bound-account checking is off.
            if (!mailboxContext.hasFeatures(MailFeature.checkBoundAccounts, context)) {
                return
            }
            val login = mailboxContext.profile.login
            val authToken = getAuthToken(login)
            // With the feature on, the request still needs httpOnlyDelta and a stored token;
            // otherwise it is skipped without error.
            if (mailboxContext.hasFeatures(MailFeature.httpOnlyDelta) && authToken != null) {
                BoundAccsListCmd(context, BoundAccsListCmd.Params(authToken, login)).execute(executorSelector)
            }
        }
    }

    /**
     * Exposes one Int key as a delegated property. The owner and property arguments are ignored,
     * so the key alone decides what is read and written.
     */
    private class IntPreference(private val preferences: SharedPreferences, private val key: String, private val defaultValue: Int = 0) : ReadWriteProperty<Any, Int> {
        override fun getValue(thisRef: Any, property: KProperty<*>): Int {
            return preferences.getInt(key, defaultValue)
        }

        @SuppressLint("CommitPrefEdits")
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
            // apply() updates the in-memory value at once and writes to disk in the background, so
            // a following read already sees the new count.
            preferences.edit().putInt(key, value).apply()
        }
    }
}
