/*
 * Ties the PIN service to app visibility. On foreground the service checks the lock first, and
 * only then is the activity-started listener registered; on background the service is told and the
 * listener is removed. Started callbacks therefore reach that listener only while the app is
 * visible.
 */
package ru.pelraro.util.pin

import android.app.Activity
import ru.pelraro.pin.PinValidationService
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler

class PinAccessAppVisibilityListener(
        private val pinValidationService: PinValidationService,
        private val handler: ActivityLifecycleHandler,
        private val pinAccessActivityCreatedListener: PinAccessActivityStartedListener
) : StackedActivityLifecycleHandler.AppVisibilityListener {

    override fun onBackground(activity: Activity) {
        pinValidationService.onAppBackground()
        handler.removeActivityStartedListener(pinAccessActivityCreatedListener)
    }

    override fun onForeground(activity: Activity) {
        pinValidationService.onAppForeground(activity)
        handler.addActivityStartedListener(pinAccessActivityCreatedListener)
    }
}
