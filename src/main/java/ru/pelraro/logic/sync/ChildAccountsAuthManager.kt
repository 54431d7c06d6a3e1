/*
 * Authorizes a parent's child accounts when parental control allows it. startAuth is the entry
 * point. It runs AuthChildAccountsCmd through the RequestArbiter and observes the result on the
 * main thread. A successful result first deletes the mailboxes marked for logout, then passes each
 * auth bundle to BaseAuthDelegate and saves the sync time in SharedPreferences. If the Activity is
 * gone when the result arrives, the data is cached and finished on the next startAuth call.
 * requestAuthIfNeeded forces the next startAuth to issue a request even when the sync interval has
 * not passed.
 */
package ru.pelraro.logic.sync

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.cmd.AuthChildAccountsCmd
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

/**
 * Класс отвечает за авторизацию в аккаунты ребенка
 */
@LogConfig(logLevel = Level.D, logTag = "ChildAccountsAuthManager")
class ChildAccountsAuthManager(
    private val context: Context
) {
    /**
     * The configuration is re-read on every access, so a change to isChildAuthEnabled takes effect
     * on the next check.
     */
    private val parentalControlConfig: Configuration.ParentalControlConfig
        get() = ConfigurationRepository.from(context).configuration.parentalControlConfig

    private val dataManager: CommonDataManager = CommonDataManager.getInstance(context)

    private var completeListener: CompleteListener? = null
    private val authDelegate = BaseAuthDelegate<Activity>()
    /**
     * The interval is read once, at construction, so later configuration changes to it do not
     * reach syncHelper.
     */
    private val syncHelper = SyncHelper(context, parentalControlConfig.parentAccountsSyncInterval)
    /**
     * Once true, this flag stops interval-driven requests from this instance. Only authPending can
     * trigger another one.
     */
    private var authRequested = false

    private var cachedSyncData: SyncData? = null
    /**
     * Set by requestAuthIfNeeded. It bypasses both authRequested and the interval check, and it is
     * cleared as soon as a request is issued.
     */
    private var authPending = false

    private fun requestChildAuth(activity: Activity) {
        val getCredentialsRequestCmd = AuthChildAccountsCmd(context)
        val commandExecutor = getCredentialsRequestCmd.execute(Locator.locate(context, RequestArbiter::class.java))
        commandExecutor.observe(Schedulers.mainThread(), ChildAuthStatusObserver(activity))
        log.d("Auth child accounts requested.")
    }

    private fun logoutMailboxes(authData: List<Bundle>, logoutData: List<MailboxProfile>,
                                activity: Activity) {
        // completeAuth runs as the deletion callback, so logouts are finished before the new auth
        // data is applied.
        val mailboxContextsToDelete = logoutData.mapTo(ArrayList<MailboxContext>(logoutData.size)) { BaseMailboxContext(it) }
        dataManager.deleteMailboxes(
            mailboxContextsToDelete,
            { completeAuth(authData, activity) }
        )
    }

    private fun shouldSync(): Boolean {
        return parentalControlConfig.isChildAuthEnabled && syncHelper.isSyncDue()
    }

    inner class ChildAuthStatusObserver<T : Activity>(activity: T) : SuccessObserver<Any>() {
        /**
         * The observer holds the Activity only weakly, so a command that is still running does not
         * keep it alive. A null value later means the Activity was collected.
         */
        private val activityRef = WeakReference(activity)

        override fun onCancelled() {
            super.onCancelled()
            completeListener?.onCompleted()
            log.d("Child account auth canceled")
        }

        override fun onDone(result: Any?) {
            val activity = activityRef.get()

            if (result is CommandStatus.OK<*>) {
                // Each bundle may carry an AUTH_DATA list and a LOGOUT_ACCOUNTS list. A missing
                // key adds nothing, so two bundles holding 1 and 2 auth entries flatten to 3.
                val data = result.data as List<Bundle>

                val authData: List<Bundle> = data
                        .flatMapTo(ArrayList<Bundle>()) {
                            it.getParcelableArrayList<Bundle>(
                                    "AUTH_DATA"
                            ) ?: emptyList<Bundle>()
                        }

                val logoutData: List<MailboxProfile> = data
                        .flatMapTo(ArrayList<MailboxProfile>()) {
                            (it.getSerializable(
                                    "LOGOUT_ACCOUNTS"
                            ) as? List<MailboxProfile>) ?: emptyList()
                        }
                log.d(" activity == " + activity?.javaClass)
                // No listener call happens on this path. Completion is deferred until startAuth
                // drains the cache.
                if (activity == null) {
                    cachedSyncData = SyncData(authData, logoutData)
                    log.d("Error while child account auth: activity == $activity. Cache sync data, will try to finish later in session.")
                    return
                }

                logoutMailboxes(authData, logoutData, activity)
            } else {
                log.d("Error while child account auth: result is " + result?.javaClass)
                completeListener?.onCompleted()
            }
        }

        override fun onError(exception: Exception?) {
            super.onError(exception)
            log.d("Error while child account auth: $exception")
            completeListener?.onCompleted()
        }
    }

    interface CompleteListener {
        fun onCompleted()
    }

    data class SyncData(
        val authData: List<Bundle>,
        val logoutData: List<MailboxProfile>
    )

    private class SyncHelper(context: Context, private val intervalInMin: Long) {
        private val preferences: SharedPreferences =
            context.getSharedPreferences(PARENTAL_ACCOUNTS_AUTH_SYNC_PREF_NAME, Context.MODE_PRIVATE)

        private var lastSyncTime: Long = preferences.getLong(
            PARENTAL_ACCOUNTS_AUTH_SYNC_PREF_NAME,
            0
        )

        /**
         * Example: with a 60-minute interval, a stored time of 0 makes the sync due. A sync 30
         * minutes ago gives 1,800,000 ms, which is less than 3,600,000 ms, so it is not due.
         */
        fun isSyncDue() = (System.currentTimeMillis() - lastSyncTime) >= TimeUnit.MINUTES.toMillis(intervalInMin)

        fun markSynced() {
            lastSyncTime = System.currentTimeMillis()
            // The preferences file name is also used as the key.
            preferences.edit().putLong(PARENTAL_ACCOUNTS_AUTH_SYNC_PREF_NAME, lastSyncTime).apply()
        }

        companion object {
            // Used both as the preferences file name and as the key of the last sync time
            private const val PARENTAL_ACCOUNTS_AUTH_SYNC_PREF_NAME = "PARENTAL_ACCOUNTS_AUTH_SYNC_PREF_NAME"
        }
    }

    fun startAuth(activity: Activity) {
        // Example: on the first call with auth enabled and the interval elapsed, a request is
        // issued. A later call issues one only after requestAuthIfNeeded; otherwise the listener
        // is told the flow is complete straight away.
        if ((!authRequested && shouldSync()) || authPending) {
            requestChildAuth(activity)
            authRequested = true
            authPending = false
        } else {
            completeListener?.onCompleted()
        }
        // Cached results are drained after either branch, even right after a new request has been
        // issued.
        cachedSyncData?.let {
            log.d("Finish child auth from cache.")
            logoutMailboxes(it.authData, it.logoutData, activity)
            cachedSyncData = null
        }
    }

    fun requestAuthIfNeeded() {
        if (parentalControlConfig.isChildAuthEnabled) {
            authPending = true
        }
    }

    private fun completeAuth(authData: List<Bundle>, activity: Activity) {
        // Every bundle is applied with the same Activity. The sync time is saved only after this,
        // so the interval restarts only on this completion path.
        authData.forEach {
            authDelegate.onAuthSucceeded(activity, it)
        }
        val listener = completeListener
        listener?.onCompleted()
        log.d("Auth child accounts finished.")
        syncHelper.markSynced()
    }

    companion object {
        private val log = Log.getLog(ChildAccountsAuthManager::class.java)

        @JvmStatic
        fun getInstance(context: Context): ChildAccountsAuthManager {
            // The shared instance comes from the Locator instead of being constructed here.
            return Locator.from(context).locate(ChildAccountsAuthManager::class.java)
        }
    }
}
