package ru.pelraro.util.pin

import android.app.Activity
import ru.pelraro.pin.PinValidationService
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler

/**
 * Checks the PIN access on every activity the visible app starts.
 */
class PinAccessActivityStartedListener(
        private val pinValidationService: PinValidationService
) : StackedActivityLifecycleHandler.ActivityStartedListener {

    override fun onActivityStarted(activity: Activity) {
        pinValidationService.onActivityStarted(activity)
    }
}
