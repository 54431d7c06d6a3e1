package ru.pelraro.pin

import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.analytics.MailAnalyticsKt

/**
 * The PIN screens' events, sent through the app's two analytics halves.
 */
class PinAnalytics(
    private val analytics: MailAnalytics,
    private val analyticsKt: MailAnalyticsKt
) {
    fun pinEnterResultSuccess() {
        analytics.pinEnterResultSuccess()
    }

    fun pinEnterResultFailed() {
        analytics.pinEnterResultFailed()
    }

    /**
     * A rejected fingerprint counts as a failed entry, as in MailAppAnalyticsImpl.
     */
    fun pinEnterActionFailed() {
        analytics.pinEnterResultFailed()
    }

    /**
     * The lock screen closed because the PIN had already been entered in another task.
     */
    fun pinFinishedSinceAlreadyEntered() {
        analyticsKt.pinFinishedSinceAlreadyEntered()
    }
}
