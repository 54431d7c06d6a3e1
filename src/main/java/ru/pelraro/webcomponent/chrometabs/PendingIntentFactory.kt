package ru.pelraro.webcomponent.chrometabs

import android.app.PendingIntent

/**
 * Makes the pending intent that a Custom Tab's action fires; null leaves the action off the tab.
 */
interface PendingIntentFactory {

    fun create(data: CustomTabData): PendingIntent?
}
