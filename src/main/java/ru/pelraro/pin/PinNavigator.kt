package ru.pelraro.pin

import android.app.Activity

/**
 * Where the pin screens lead when the user gives up on the pin.
 */
interface PinNavigator {

    /** Drops the pin and the account data, then starts the app anew. */
    fun resetPinAndRestart(activity: Activity)

    /** Closes every screen of the app. */
    fun exitApp(activity: Activity)
}
