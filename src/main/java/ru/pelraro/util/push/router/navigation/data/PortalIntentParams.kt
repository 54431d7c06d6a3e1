package ru.pelraro.util.push.router.navigation.data

import android.os.Bundle
import ru.pelraro.portal.app.adapter.notifications.PortalPushButton
import ru.pelraro.util.push.router.navigation.NotificationNavigationType

/**
 * What a tapped portal app notification (or one of its buttons) needs: the link, the push's
 * buttons, the notification, the pending intent's request code and flags, the extras the route
 * handlers read ("intent_extras"), and which route handler takes it.
 */
data class PortalIntentParams(
    val uri: String,
    val buttons: List<PortalPushButton>?,
    val notificationId: Int,
    val requestCode: Int,
    val flags: Int,
    val innerExtra: Bundle,
    val type: NotificationNavigationType
)
