package ru.pelraro.portal.app.adapter.notifications.settings

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.app.adapter.notifications.config.ExperimentNotificationConfig

/**
 * The portal apps' notification switches on every Android version: the portal's own switch is kept
 * in shared preferences (on until turned off); the system's side is the app's notification channel
 * from Android 8 on, and the switch of all the host's notifications before. An app's channel is the
 * first one its NotificationsConfig names (the app id when it names none); an app that an
 * experiment gives a channel uses that one, created here.
 */
class PortalNotificationsSettingsCompat(
    private val context: Context,
    private val logger: Logger,
    private val experimentNotificationConfig: ExperimentNotificationConfig?
) : PortalNotificationsSettings {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private val notificationManager = NotificationManagerCompat.from(context)

    private val supportedApps: MutableSet<String> = HashSet()

    private val channelIds: MutableMap<String, String> = HashMap()

    fun initialize(appsWithNotifications: Collection<String>, allApps: Collection<TabAppAdapter>) {
        supportedApps.clear()
        supportedApps.addAll(appsWithNotifications)
        allApps.forEach { app ->
            app.notificationsConfig.channels.firstOrNull()?.let { channelIds[app.appId] = it }
        }
        experimentNotificationConfig?.let { config ->
            val channelId = config.appId + "_" + config.experimentId
            channelIds[config.appId] = channelId
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannel(channelId, config)
            }
        }
        logger.info("Notifications supported for $supportedApps")
    }

    private fun createChannel(channelId: String, config: ExperimentNotificationConfig) {
        val channel = NotificationChannel(channelId, config.channelName, config.importance)
        if (!config.isSoundEnabled) {
            channel.setSound(null, null)
        }
        channel.enableVibration(config.isVibrationEnabled)
        notificationManager.createNotificationChannel(channel)
    }

    override fun isNotificationsSupported(appId: String): Boolean = supportedApps.contains(appId)

    override fun isNotificationsEnabled(appId: String): Boolean =
        !isDisabledLocally(appId) && !isDisabledInSystem(appId)

    override fun setNotificationsEnabled(appId: String, enabled: Boolean) {
        logger.info("Notifications of $appId set to $enabled")
        prefs.edit().putBoolean(appId, enabled).apply()
    }

    override fun isDisabledLocally(appId: String): Boolean = !prefs.getBoolean(appId, true)

    override fun isDisabledInSystem(appId: String): Boolean =
        !notificationManager.areNotificationsEnabled() || !isChannelNotificationsEnabled(appId)

    override fun isNotifiable(appId: String): Boolean =
        isNotificationsSupported(appId) && isNotificationsEnabled(appId)

    override fun getChannelId(appId: String): String = channelIds[appId] ?: appId

    override fun hasActiveChannel(appId: String): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true
        }
        val channel = notificationManager.getNotificationChannel(getChannelId(appId)) ?: return false
        return channel.importance != NotificationManager.IMPORTANCE_NONE
    }

    /** A channel not created yet is not turned off. */
    override fun isChannelNotificationsEnabled(appId: String): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true
        }
        val channel = notificationManager.getNotificationChannel(getChannelId(appId)) ?: return true
        return channel.importance != NotificationManager.IMPORTANCE_NONE
    }

    private companion object {
        const val PREFS_NAME = "portal_notifications_settings"
    }
}
