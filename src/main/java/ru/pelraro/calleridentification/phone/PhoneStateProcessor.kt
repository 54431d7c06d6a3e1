package ru.pelraro.calleridentification.phone

import ru.pelraro.calleridentification.CallerIdentNotificationManager
import ru.pelraro.calleridentification.CallerIdentificationAnalytics
import ru.pelraro.calleridentification.CallerIdentificationSdk

/**
 * Reacts to the phone's call states: the service names the caller and the notification manager
 * shows it. Nothing in the app hands it a call state yet.
 */
class PhoneStateProcessor(
    private val notificationManager: CallerIdentNotificationManager,
    private val analytics: CallerIdentificationAnalytics,
    private val sdk: CallerIdentificationSdk
)
