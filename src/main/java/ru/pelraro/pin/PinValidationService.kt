package ru.pelraro.pin

import android.app.Activity

/**
 * Guards the app with the PIN lock: it grants access after a valid PIN and takes it back when the
 * app stays in the background longer than the set timeout.
 */
interface PinValidationService {

    fun onAppForeground(activity: Activity)

    fun onAppBackground()

    fun onActivityStarted(activity: Activity)

    /**
     * Called once the user entered a valid PIN.
     */
    fun grantAccess()

    fun isAccessGranted(): Boolean

    fun disablePin()

    /**
     * The lock timeout was changed in the settings: while access lasts, it counts from now.
     */
    fun refresh()
}
