/*
 * Tracks whether PIN access is granted and opens the validation screen when it is not. grantAccess
 * sets the flag and starts a timer that keeps storing the last-entered time in shared preferences.
 * Going to the background stores that time again and schedules the access reset after the
 * configured timeout. Coming back compares the stored time with the timeout to decide between
 * keeping access and locking. Timer tasks change the flag from their own threads, and each change
 * refreshes the notification.
 */
package ru.pelraro.util.pin

import android.app.Activity
import android.content.Context
import android.preference.PreferenceManager
import com.my.mail.R
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlin.reflect.KClass
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.pin.PinValidateActivity
import ru.pelraro.pin.PinValidationService
import ru.pelraro.ui.ClearTaskActivity
import ru.pelraro.ui.writemail.MailToMySelfActivity
import ru.pelraro.util.push.NotificationHandler
import ru.pelraro.util.push.router.RedirectActivity
import ru.pelraro.utils.TimeUtils

class PinValidationServiceImpl(val context: Context) : PinValidationService {

    private val time = TimeUtils.Time()

    /**
     * True means access is granted: isAccessGranted returns it directly, and the lock screen opens
     * only when it is false.
     */
    @Volatile
    private var locked = false

    /**
     * checkTimer does the periodic save while in the foreground, and expiryTimer revokes access
     * after backgrounding; cancelTimers stops and clears both.
     */
    private var checkTimer: Timer? = null
    private var expiryTimer: Timer? = null

    override fun onAppForeground(activity: Activity) {
        val timeout = readTimeoutOrDefault(context)
        // With no stored timeout, the method returns without touching the flag or opening the lock
        // screen.
        timeout ?: return

        val pinLastEnteredTime = getLastEnteredTime(context)
        // Example with MIN5 (300000 ms) and a stored time of 1000000: now 1200000 keeps access,
        // while now 1300000 or later, or a stored time later than now, takes the lock path.
        val now = time.elapsedRealtime

        // Access stays granted if the app comes back within the lock timeout
        if (timeout != PinExpiredTimeout.IMMEDIATELY &&
                now >= pinLastEnteredTime &&
                now < pinLastEnteredTime + timeout.timeout) {
            // At exactly last + timeout the else branch runs, so the lock screen opens as the
            // timeout has run out.
            if (now < pinLastEnteredTime + timeout.timeout) {
                grantAccess()
            }
        } else {
            // Access is revoked before lockIfRequired runs, so that check sees false and opens
            // validation unless the activity is exempt.
            locked = false
            lockIfRequired(activity)
        }
    }

    override fun grantAccess() {
        this.locked = true
        refreshNotification()
        startPeriodicCheck()
    }

    override fun onAppBackground() {
        // Old timers are cancelled first, so a pending periodic save cannot overwrite the time
        // stored here.
        cancelTimers()
        if (isAccessGranted()) {
            saveLastEnteredTime(context, time.elapsedRealtime)
            expiryTimer = Timer()
            val timeout = readTimeoutOrDefault(context)
            timeout ?: return
            // IMMEDIATELY revokes access at once. Other values revoke it on the expiry timer's
            // thread after timeout.timeout ms; for example, MIN1 waits 60000 ms.
            if (timeout == PinExpiredTimeout.IMMEDIATELY) {
                locked = false
                refreshNotification()
            } else {
                expiryTimer!!.schedule(object : TimerTask() {
                    override fun run() {
                        locked = false
                        refreshNotification()
                    }
                }, timeout.timeout)
            }
        }
    }

    override fun isAccessGranted(): Boolean {
        return locked
    }

    /**
     * Each constant pairs a label string resource with a delay in ms; readTimeoutOrDefault finds
     * the constant whose name matches the stored value.
     */
    enum class PinExpiredTimeout(private val mStringId: Int, val timeout: Long) {
        IMMEDIATELY(R.string.lock_immediately, 0),
        MIN1(R.string.lock_1min, 60 * 1000),
        MIN5(R.string.lock_5min, 5 * 60 * 1000),
        MIN15(R.string.lock_15min, 15 * 60 * 1000),
        MIN30(R.string.lock_30min, 30 * 60 * 1000);

        fun getSummary(context: Context): String {
            val period = context.getString(mStringId)
            // The period label is lowercased with the default locale and inserted into the
            // pin_lock_timeout_summary format string.
            return context.getString(R.string.pin_lock_timeout_summary, period.lowercase(Locale.getDefault()))
        }
    }

    /**
     * Access stays granted afterwards, because cancelling the timers leaves nothing scheduled to
     * revoke it.
     */
    override fun disablePin() {
        locked = true
        refreshNotification()
        cancelTimers()
    }

    override fun refresh() {
        // Takes the last-entered time again, so the new timeout is not measured from an old entry.
        if (isAccessGranted()) {
            startPeriodicCheck()
        }
    }

    private fun refreshNotification() {
        NotificationHandler.from(context).refreshNotification()
    }

    private fun startPeriodicCheck() {
        cancelTimers()
        checkTimer = Timer().apply {
            // Saves the current time at once and then every 30000 ms until the timer is cancelled.
            schedule(object : TimerTask() {
                override fun run() {
                    saveLastEnteredTime(context, time.elapsedRealtime)
                }
            }, 0, 1000 * 30.toLong())
        }
    }

    private fun cancelTimers() {
        checkTimer?.let {
            it.cancel()
            checkTimer = null
        }
        expiryTimer?.let {
            it.cancel()
            expiryTimer = null
        }
    }

    override fun onActivityStarted(activity: Activity) {
        lockIfRequired(activity)
    }

    private fun lockIfRequired(activity: Activity) {
        // The exact runtime class is compared, so a subclass of an exempt activity is not exempt.
        if (!exemptActivities.contains(activity.javaClass.kotlin)
                && !locked) {
            PinNavigatorImpl.openPinValidation(activity)
        }
    }

    companion object {
        private val exemptActivities = setOf<KClass<out Activity>>(
                PinValidateActivity::class,
                ClearTaskActivity::class,
                SplashScreenActivity::class,
                RedirectActivity::class,
                MailToMySelfActivity::class)

        fun getLastEnteredTime(context: Context?): Long {
            return PreferenceManager
                    .getDefaultSharedPreferences(context)
                    .getLong("app_protection_pin_last_entered_time",
                            -99)
        }

        @JvmStatic
        fun readTimeoutOrDefault(context: Context?, default: PinExpiredTimeout? = null): PinExpiredTimeout? {
            val timeout = CommonDataManager.getInstance(context).pinStorage.timeoutPin
            // valueOf throws IllegalArgumentException if the stored name matches no constant; a
            // null stored value yields default, which is null unless a caller passes one.
            return if (timeout != null) PinExpiredTimeout.valueOf(timeout) else default
        }

        @JvmStatic
        fun saveLastEnteredTime(context: Context?, time: Long) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            prefs.edit().also {
                it.putLong("app_protection_pin_last_entered_time", time)
                // apply updates the in-memory preferences at once and writes them to disk
                // asynchronously.
                it.apply()
            }
        }
    }
}
