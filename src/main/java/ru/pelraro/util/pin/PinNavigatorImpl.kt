/*
 * Singleton navigator for the PIN flow. It can wipe PIN state and restart from the splash screen,
 * leave the app through ClearTaskActivity, or bring up the validation screen. It keeps no state
 * and works only through the activity passed in.
 */
package ru.pelraro.util.pin

import android.app.Activity
import android.content.Intent
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.pin.PinNavigator
import ru.pelraro.pin.PinValidateActivity
import ru.pelraro.pin.PinValidationService
import ru.pelraro.ui.ClearTaskActivity
import ru.pelraro.utils.Locator

object PinNavigatorImpl : PinNavigator {

    override fun resetPinAndRestart(activity: Activity) {
        CommonDataManager.getInstance(activity.applicationContext).also {
            it.finishInitialization()
            it.pinStorage.resetPinStorage()
        }

        // In PinValidationServiceImpl this marks access as granted and cancels its timers, so
        // activities started during the restart do not reopen validation.
        Locator.from(activity).locate(PinValidationService::class.java).disablePin()

        SplashScreenActivity.createIntent(activity).apply {
            // CLEAR_TASK takes effect only together with NEW_TASK, so both are needed to drop the
            // existing back stack.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }.let {
            activity.startActivity(it)
            activity.finish()
        }
    }

    override fun exitApp(activity: Activity) {
        Intent(activity, ClearTaskActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }.let {
            activity.startActivity(it)
            activity.finish()
        }
    }

    fun openPinValidation(activity: Activity) {
        Intent(activity, PinValidateActivity::class.java).apply {
            // Assigning flags replaces any earlier ones; REORDER_TO_FRONT brings an existing
            // validation activity forward instead of adding a second one.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        }.also {
            activity.startActivity(it)
        }
    }
}
