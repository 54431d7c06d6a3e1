/*
 * Builds the PendingIntent for a portal push notification or one of its buttons. When the
 * notification router is enabled, the deep link first gets campaign and email query parameters
 * from outerExtra. For some buttons it also gets a notification id parameter. The result is then
 * packed with the buttons and navigation type into PortalIntentParams for
 * PortalPendingIntentNavigator. Otherwise, the caller's action resource id becomes an internal
 * broadcast intent that carries outerExtra. The router flag is fixed when the factory is
 * constructed.
 */
package ru.pelraro.util.push.notification

import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.annotation.StringRes
import ru.pelraro.android_utils.PendingIntentCreator
import ru.pelraro.android_utils.PendingIntentUtils
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.portal.app.adapter.notifications.PortalPushButton
import ru.pelraro.util.push.router.RedirectLogger
import ru.pelraro.util.push.router.navigation.NotificationNavigationType
import ru.pelraro.util.push.router.navigation.PortalPendingIntentNavigator
import ru.pelraro.util.push.router.navigation.data.PortalIntentParams
import ru.pelraro.utils.Locator

internal class PortalPendingIntentFactory(private val context: Context, private val logger: RedirectLogger) {

    val isNotificationRouterEnabled: Boolean = ConfigurationRepository.from(context).getConfiguration().isNotificationRouterEnabled

    private val portalNavigator by lazy(LazyThreadSafetyMode.NONE) { PortalPendingIntentNavigator(context, logger) }

    private val navigator by lazy(LazyThreadSafetyMode.NONE) { Locator.from(context).locate(Navigator::class.java) }

    fun resolve(
        deepLink: String,
        buttons: List<PortalPushButton>?,
        @StringRes actionResourceId: Int,
        type: NotificationNavigationType,
        notificationId: Int,
        requestCode: Int,
        innerExtra: Bundle,
        outerExtra: Bundle
    ): PendingIntent? {
        return if (isNotificationRouterEnabled) {
            val uri = Uri.parse(deepLink).run {
                // Defaults to -1 when the extra is absent, so a matching button that keeps the
                // notification open then gets notification_id=-1.
                val autoCloseNotificationId = outerExtra.getInt("auto_close_notificationId", -1)
                when {
                    // The link is only rewritten when a portal app id is present or the parsed URI
                    // has a path. For example, an opaque link such as mailto:x has a null path, so
                    // without an app id it passes through unchanged.
                    outerExtra.containsKey("portal_push_app_id") || path != null ->
                        buildUpon()
                            .apply {
                                // A missing campaign or email extra simply adds no parameter.
                                outerExtra.getString("portal_push_campaign")?.let {
                                    appendQueryParameter("campaign", it)
                                }
                                outerExtra.getString("portal_push_email")?.let {
                                    appendQueryParameter("email", it)
                                }

                                // Matches by exact equality with the unmodified deep link, and the
                                // first match wins. When buttons is null or nothing matches, no
                                // notification_id is appended.
                                val button = buttons?.find { it.url == deepLink }

                                // Pass the notification id on for buttons that don't close it themselves
                                if (button != null && !button.shouldCloseNotification()) {
                                    appendQueryParameter(
                                        "notification_id",
                                        autoCloseNotificationId.toString()
                                    )
                                }
                            }
                            .build()
                    else -> this
                }.toString()
            }

            val notificationData = PortalIntentParams(
                uri,
                buttons,
                notificationId,
                requestCode,
                PendingIntentUtils.getFlags(false),
                innerExtra,
                type
            )

            portalNavigator.getPendingIntent(notificationData, outerExtra)
        } else {
            // On this path the caller-supplied action, not a fixed one, picks the receiver. The
            // notification id serves as the broadcast request code.
            navigator.createInternalIntent(actionResourceId)
                .putExtras(outerExtra)
                .let { PendingIntentCreator.getBroadcastPendingIntent(context, notificationId, it, PendingIntentUtils.getFlags(false)) }
        }
    }

    companion object {

        const val PORTAL_URL_REQUEST_ID = 1

        const val PORTAL_ACTION_REQUEST_ID = 2
    }
}
