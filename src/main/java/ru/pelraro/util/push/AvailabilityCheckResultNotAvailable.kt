package ru.pelraro.util.push

import android.content.Context

/**
 * The push service can't be used and the user can do nothing about it.
 */
class AvailabilityCheckResultNotAvailable : AvailabilityCheckResult {
    override val isAvailable: Boolean
        get() = false

    override val isUserRecoverable: Boolean
        get() = false

    override fun showUserRecoveryNotification(context: Context) {
    }
}
