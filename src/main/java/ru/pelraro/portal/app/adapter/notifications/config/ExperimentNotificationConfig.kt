package ru.pelraro.portal.app.adapter.notifications.config

/**
 * The notification channel that an experiment gives one portal app: its name, importance (as
 * NotificationManager's IMPORTANCE_ values), sound and vibration.
 */
data class ExperimentNotificationConfig(
    val appId: String,
    val experimentId: String,
    val importance: Int,
    val channelName: String,
    val isSoundEnabled: Boolean,
    val isVibrationEnabled: Boolean
)
