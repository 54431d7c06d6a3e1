/*
 * Decides whether the running build counts as an active beta, saves that answer, and reports it to
 * subscribers. The init block registers a BetaStateLoadListener wrapping this keeper, and
 * onConfigReady then picks one of three sources for the state. The state is held in stateFuture.
 * Subscribers that arrive before it exists wait in observers and are attached once it is set,
 * while later subscribers attach to it directly. Each state that is set or fetched successfully is
 * written to default shared preferences, with a derived flag that isBetaVersion reads without
 * waiting.
 */
package ru.pelraro.logic.betastate

import android.content.Context
import android.preference.PreferenceManager
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.data.cmd.server.RequestBetaStateCommand
import ru.pelraro.mailbox.cmd.AlreadyDoneObservableFuture
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.network.NetworkCommand
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator
import ru.pelraro.utils.TimeUtils

@LogConfig(logLevel = Level.D, logTag = "BetaStateKeeperImpl")
class BetaStateKeeperImpl(
        private val context: Context,
        time: TimeUtils.Time): BetaStateKeeper {

    /**
     * Taken once at construction, so isBetaActive checks expiry against process start rather than
     * the current time.
     */
    private val startTimeSeconds = time.currentTimeMillis / 1000

    /**
     * Null until onConfigReady has run; subscribe uses this null to decide whether to queue.
     */
    private var stateFuture: ObservableFuture<BetaState?>? = null

    /**
     * Touched only while holding the lock on this keeper.
     */
    private val observers = arrayListOf<BetaStateObserver>()

    companion object {
        private const val LATEST_BETA_APK_VERSION = 39591
        private const val KEY_PREF_BETA_BUILD_VERSION_NUMBER = "key_pref_beta_build_version_number"
        private const val KEY_PREF_BETA_EXPIRED_DATE = "key_pref_beta_expired_date"
        private const val KEY_PREF_IS_BETA_VERSION_PREF = "key_pref_is_beta_version"

        // If the check is disabled, the state is reset to (-1, -1), which is never active. If the
        // saved version is below the constant, a server request is made. Otherwise the saved state
        // is reused. With nothing saved, loadSavedState gives version -1, which is below the
        // constant, so a request is made.
        @JvmStatic
        fun onConfigReady(keeper: BetaStateKeeperImpl) {
            val configuration = ConfigurationRepository.from(keeper.context).configuration

            if (configuration.isBetaStateCheckEnabled) {
                val localBetaState = keeper.loadSavedState()
                if (keeper.isOutdated(localBetaState)) {
                    keeper.requestBetaState(keeper.context)
                } else {
                    keeper.setLoadedState(localBetaState)
                }
            } else {
                keeper.resetBetaState()
            }
        }
    }

    init {
        InitConfigurationRepoManager.getInstance(context).addListener(BetaStateLoadListener(this))
    }

    /**
     * Wraps a known state in a completed future, hands it to queued observers, and clears the
     * queue so later subscribers go straight to stateFuture.
     */
    private fun setLoadedState(localState: BetaState) {
        synchronized(this) {
            Schedulers.immediate().let { scheduler ->
                stateFuture = AlreadyDoneObservableFuture(localState).apply {
                    observers.forEach {
                        observe(scheduler, it)
                    }
                }
            }

                observers.clear()
        }
        // Written after the lock is released, so preference I/O does not block subscribe.
        saveToPreferences(localState)
    }

    // A saved state from an older build has to be requested from the server again
    private fun isOutdated(localSavedState: BetaState): Boolean {
        return localSavedState.versionNumber < LATEST_BETA_APK_VERSION
    }

    private fun resetBetaState() {
        BetaState(-1, -1).let { state ->
            saveToPreferences(state)
            setLoadedState(state)
        }
    }

    /**
     * Needs an exact version match and an expiry after start. For example, a matching version with
     * expiredDate 1000 and startTimeSeconds 900 is active, while the reset state (-1, -1) never
     * is.
     */
    private fun isBetaActive(state: BetaState?): Boolean {
        return (state != null) && (state.versionNumber == LATEST_BETA_APK_VERSION) && (startTimeSeconds < state.expiredDate)
    }

    /**
     * Missing keys default to -1, which yields an inactive, outdated state.
     */
    private fun loadSavedState(): BetaState {
        PreferenceManager.getDefaultSharedPreferences(context).run {
            return BetaState(
                    getInt(KEY_PREF_BETA_BUILD_VERSION_NUMBER, -1),
                    getLong(KEY_PREF_BETA_EXPIRED_DATE, -1))
        }
    }

    /**
     * The future may still be pending, and queued observers run when it completes.
     */
    private fun requestBetaState(context: Context) {
        synchronized(this) {
            fetchBetaState(context).let { future ->
                stateFuture = future
                observers.forEach {
                    future.observe(Schedulers.immediate(), it)
                }
            }
            observers.clear()
        }
    }

    /**
     * A non-OK status maps to null, which observers report as false. Preferences are written only
     * on success, so a failure leaves the previously saved state in place.
     */
    private fun fetchBetaState(context: Context): ObservableFuture<BetaState?> {
        return RequestBetaStateCommand(context).execute(Locator.locate(context, RequestArbiter::class.java)).map {
            if (NetworkCommand.statusOK(it)) {
                return@map (it.data as BetaState).also {
                    saveToPreferences(it)
                }
            } else {
                return@map null
            }
        }
    }

    private fun saveToPreferences(state: BetaState) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().apply {
            putInt(KEY_PREF_BETA_BUILD_VERSION_NUMBER, state.versionNumber)
            putLong(KEY_PREF_BETA_EXPIRED_DATE, state.expiredDate)
            // Derived at save time from startTimeSeconds, so the stored flag reflects the process
            // that saved it.
            putBoolean(KEY_PREF_IS_BETA_VERSION_PREF, isBetaActive(state))
            apply()
        }
    }

    /**
     * Runs the action once, as soon as a state is known or the request ends, with true only if
     * isBetaActive holds.
     */
    override fun subscribe(action: (Boolean) -> Unit) {
        synchronized(this) {
            stateFuture.let {
                val instantObserver = BetaStateObserver(this, action)
                if (it == null) {
                    observers.add(instantObserver)
                } else {
                    it.observe(Schedulers.immediate(), instantObserver)
                }
            }
        }
    }

    /**
     * Reads only the stored flag, so it returns false until some state has been saved.
     */
    override fun isBetaVersion(context: Context): Boolean {
        PreferenceManager.getDefaultSharedPreferences(context).run {
            return getBoolean(KEY_PREF_IS_BETA_VERSION_PREF, false)
        }
    }

    /**
     * Cancellation and errors are treated as a null state, which means not beta.
     */
    private class BetaStateObserver(
            private val keeper: BetaStateKeeperImpl,
            private val action: (Boolean) -> Unit) : ObservableFuture.Observer<BetaState?> {

        override fun onDone(result: BetaState?) {
            action(keeper.isBetaActive(result))
        }

        override fun onCancelled() {
            onDone(null)
        }

        override fun onError(exception: Exception?) {
            onDone(null)
        }
    }
}
