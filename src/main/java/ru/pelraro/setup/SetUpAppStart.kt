/*
 * Sends an app-start command at most until it succeeds once, tracking progress in the default
 * shared preferences across launches. setUp must run first, because it fills the lateinit fields
 * every other method reads. If nothing has been sent yet and fewer than three retries are
 * recorded, it sends the command and observes the result. Success stores the sent flag. A failure,
 * a cancellation or an exception raises the retry count and, while the limit still allows it,
 * waits for connectivity to send again. Each attempt, skip, success and failure is reported to the
 * analytics delegate.
 */
package ru.pelraro.setup

import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.ConnectivityManager.CONNECTIVITY_ACTION
import android.preference.PreferenceManager
import ru.pelraro.MailApplication
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.server.SendAppStartCommand
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.util.analytics.AppStartAnalyticsDelegate
import ru.pelraro.util.network_state.NetworkStateReceiver
import ru.pelraro.utils.Locator
import ru.pelraro.utils.safeutils.ContextUtil

class SetUpAppStart : SetUp {
    companion object {
        private const val PREF_RETRY_COUNT = "send_app_start_start_retries"
        private const val PREF_STAT_SENT = "send_app_start_stat"
        /**
         * Example: the count starts at 0, and each failed send raises it. After the third failure
         * it is 3, which is not below 3, so RETRY_LIMIT is reported and later launches skip
         * sending.
         */
        private const val MAX_SEND_APP_START_COUNT = 3
    }

    private lateinit var prefs: SharedPreferences
    private lateinit var context: Context
    private lateinit var analytics: AppStartAnalyticsDelegate

    override fun setUp(app: MailApplication) {
        context = app
        prefs = PreferenceManager.getDefaultSharedPreferences(app)

        analytics = AppStartAnalyticsDelegate(context)

        if (shouldSendAppStart()) {
            analytics.onSendAttempt(AppStartAnalyticsDelegate.SendReason.INITIAL)
            sendAppStart()
        } else {
            analytics.onSendSkipped()
        }
    }

    /**
     * Re-reads both preferences on every call, so a check made right after incrementRetryCount
     * sees the new count, since apply updates the in-memory values at once.
     */
    private fun shouldSendAppStart() =
            !prefs.getBoolean(PREF_STAT_SENT, false)
                    && prefs.getInt(PREF_RETRY_COUNT, 0) < MAX_SEND_APP_START_COUNT

    private fun sendAppStart() {
        // Each call builds a new command, and a new observer is attached to its result.
        val result = SendAppStartCommand(context).execute(Locator.locate(context, RequestArbiter::class.java))
        result.observe(Schedulers.immediate(), SendResultObserver())
    }

    // Waits for the next connectivity change to retry, as long as the retry limit allows it
    private fun registerNetworkRetry() {
        // The count goes up before the check, so the failure that just happened counts toward the
        // limit.
        incrementRetryCount()
        if (shouldSendAppStart()) {
            // The receiver is passed the context, and it unregisters itself once the network is
            // back.
            ContextUtil.from(context)
                    .registerReceiver(GoodNetworkStateReceiver(context), IntentFilter(CONNECTIVITY_ACTION))
                    .result
        } else {
            analytics.onSendFailed(AppStartAnalyticsDelegate.ErrorReason.RETRY_LIMIT)
        }
    }

    private fun markStatSent() {
        prefs.edit().putBoolean(PREF_STAT_SENT, true).apply()
    }

    private fun incrementRetryCount() {
        val retryCount = prefs.getInt(PREF_RETRY_COUNT, 0)
        prefs.edit().putInt(PREF_RETRY_COUNT, retryCount + 1).apply()
    }

    private inner class GoodNetworkStateReceiver(context: Context) : NetworkStateReceiver(context) {
        override fun onNetworkStateChanged(state: NetworkState) {
            // Any state other than NONE counts as connected. Unregistering before sending keeps
            // later connectivity changes from starting a second send for the same failure.
            if (state != NetworkState.NONE) {
                ContextUtil.from(this@SetUpAppStart.context)
                        .unregisterReceiver(this)
                        .result

                analytics.onSendAttempt(AppStartAnalyticsDelegate.SendReason.RETRY)
                sendAppStart()
            }
        }

    }

    private inner class SendResultObserver : ObservableFuture.Observer<CommandStatus<*>> {
        override fun onDone(result: CommandStatus<*>?) {
            // Only an OK status marks the stat as sent. Any other status, including null, takes
            // the retry path.
            if (result is CommandStatus.OK<*>) {
                markStatSent()
                analytics.onSendSuccess()
            } else {
                analytics.onSendFailed(AppStartAnalyticsDelegate.ErrorReason.ERROR)
                registerNetworkRetry()
            }
        }

        /**
         * Cancellation is treated like a failed status and differs only in the reason sent to
         * analytics.
         */
        override fun onCancelled() {
            analytics.onSendFailed(AppStartAnalyticsDelegate.ErrorReason.CANCELLED)
            registerNetworkRetry()
        }

        /**
         * Exceptions also take the retry path, reported with the EXCEPTION reason.
         */
        override fun onError(e: Exception?) {
            analytics.onSendFailed(AppStartAnalyticsDelegate.ErrorReason.EXCEPTION)
            registerNetworkRetry()
        }
    }
}
