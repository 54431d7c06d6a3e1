/*
 * Builds the app's ActivityLifecycleHandler service and wires PIN protection into it. A
 * synchronized stacked handler is created, a PIN listener is registered for data-manager
 * initialization, two app-visibility listeners are added, and the handler is registered for
 * activity callbacks before it is returned. The static helper disables the PIN on the validation
 * service when protection settings report it off.
 */
package ru.pelraro.setup

import android.util.Log
import ru.pelraro.MailApplication
import ru.pelraro.logic.analytics.NotificationAnalyticsSender
import ru.pelraro.logic.content.impl.InitializedDataManager
import ru.pelraro.pin.PinValidationService
import ru.pelraro.ui.settings.ProtectionSettingsActivity
import ru.pelraro.util.pin.PinAccessActivityStartedListener
import ru.pelraro.util.pin.PinAccessAppVisibilityListener
import ru.pelraro.utils.Locator
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler
import ru.pelraro.utils.lifecycle.SynchronizedStackedActivityLifecycleHandler

class SetUpLifecycleCallbacks : SetUpService<ActivityLifecycleHandler>(ActivityLifecycleHandler::class.java) {
    public override fun createService(app: MailApplication): ActivityLifecycleHandler {
        val lifecycleHandler: ActivityLifecycleHandler = SynchronizedStackedActivityLifecycleHandler()
        val pinValidationService = Locator.from(app).locate(PinValidationService::class.java)
        val initializedDataManager = InitializedDataManager.getInstance(app)
        initializedDataManager.addInitializedListener(PinLifecycleInitListener(app, pinValidationService))

        val pinAccessActivityStartedListener = PinAccessActivityStartedListener(pinValidationService)
        // The visibility listener takes the handler itself and the activity-started listener, so
        // both must exist before it is built.
        val pinAccessAppVisibilityListener = PinAccessAppVisibilityListener(pinValidationService,
                lifecycleHandler, pinAccessActivityStartedListener)
        lifecycleHandler.addAppVisibilityListener(pinAccessAppVisibilityListener)
        lifecycleHandler.addAppVisibilityListener(NotificationAnalyticsSender())
        // Listeners are added before registration, so they are already in place when the first
        // activity callback arrives.
        app.registerActivityLifecycleCallbacks(lifecycleHandler)
        return lifecycleHandler
    }

    companion object {

        @JvmStatic
        fun checkPinOnDataManagerInit(app: MailApplication, service: PinValidationService) {
            val pinEnabled = ProtectionSettingsActivity.isPinEnabled(app)
            // An enabled PIN leaves the service untouched; only the disabled case acts.
            if (!pinEnabled) {
                Log.d("PIN_CODE_GG", "disablePin")
                service.disablePin()
            }
        }
    }
}
