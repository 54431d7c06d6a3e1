/*
 * Decides whether the push promo may show and records what the user did with it. Visibility is a
 * StateFlow written by setVisible and cleared by both button actions, which also set an in-memory
 * flag that blocks the promo for this instance's lifetime. Two preference keys persist the state:
 * the last enable-click time and an action counter, which enable increments and dismiss sets to
 * the limit of 2.
 */
package ru.pelraro.ui.fragments.mailbox.plates.pushPromo

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.edit
import java.io.Serializable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.SdkUtils

@LogConfig(logTag = "PushPromoInteractorImpl", logLevel = Level.D)
class PushPromoInteractorImpl(
    private val appContext: Context,
    private val notificationManager: NotificationManagerCompat,
    private val prefs: SharedPreferences
) : PushPromoInteractor, Interactor() {
    private val log = Log.getLog(PushPromoInteractorImpl::class.java)
    private val visibleState = MutableStateFlow(false)

    override val visibleFlow: MutableStateFlow<Boolean>
       get() = visibleState
    private var actionTaken = false

    override fun onEnablePushClick() {
        actionTaken = true
        // The settings screen opens in a coroutine, so the preference write and hiding below do
        // not wait for the activity launch.
        scope.launch { openSystemPushSettings() }

        val time = System.currentTimeMillis()
        log.d("push promo enable click at: $time")
        prefs.edit {
            putLong("PUSH_PROMO_LAST_CLICK_ENABLE_DATE", time)
            // The read sees the stored value, so two enable clicks store 1 then 2, and 2 reaches
            // the limit checked in shouldShowPushPromo.
            val actionsNumber = prefs.getInt("PUSH_PROMO_BUTTON_ACTIONS_NUMBER", 0) + 1
            putInt("PUSH_PROMO_BUTTON_ACTIONS_NUMBER", actionsNumber)
        }
        setVisible(false)
    }

    override fun shouldShowPushPromo(daysDelayIfNotEnabledPush: Int): Boolean {
        // The promo is offered until two button actions have been recorded
        if (actionTaken ||
            notificationManager.areNotificationsEnabled() ||
            prefs.getInt("PUSH_PROMO_BUTTON_ACTIONS_NUMBER", 0) >= 2
        ) {
            return false
        }
        val lastClickTime = prefs.getLong("PUSH_PROMO_LAST_CLICK_ENABLE_DATE", 0)
        if (lastClickTime == 0L) {
            return true
        }
        // toDays truncates: with a delay of 3, 3.9 days gives 3, which is not greater, so the
        // promo stays hidden until four full days have passed.
        val daysPassed = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - lastClickTime)
        return daysPassed > daysDelayIfNotEnabledPush
    }

    override fun dismissPushPromo() {
        actionTaken = true
        prefs.edit {
            // Writing the limit directly, rather than incrementing, hides the promo for good after
            // one dismiss.
            putInt("PUSH_PROMO_BUTTON_ACTIONS_NUMBER", 2)
        }
        setVisible(false)
    }

    override fun setVisible(visible: Boolean) {
        visibleFlow.update { visible }
    }

    private fun openSystemPushSettings() = try {
        Intent().apply {
            if (SdkUtils.supportsAppNotificationSettings()) {
                fillNotificationSettingsIntent(this)
            } else {
                fillAppDetailsIntent(this)
            }
            // Starting an activity from a non-activity context needs a new task.
            flags += Intent.FLAG_ACTIVITY_NEW_TASK
        }.let {
            appContext.startActivity(it)
        }
    } catch (e: Exception) {
        log.e("Can't start system push settings screen", e)
    }

    private fun fillAppDetailsIntent(intent: Intent) {
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", appContext.packageName, null)
        intent.putExtra("app_package", appContext.packageName)
        intent.putExtra("app_uid", appContext.applicationInfo?.uid as Serializable?)
    }

    @RequiresApi
    private fun fillNotificationSettingsIntent(intent: Intent) {
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, appContext.packageName)
    }
}
