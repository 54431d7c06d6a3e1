package ru.pelraro.util.push

import android.content.Context

/**
 * Whether a push service can be used on this device, and how the user can fix it when not.
 */
interface AvailabilityCheckResult {
    val isAvailable: Boolean

    val isUserRecoverable: Boolean

    fun showUserRecoveryNotification(context: Context)
}
