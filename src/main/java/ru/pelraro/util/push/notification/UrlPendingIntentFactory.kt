/*
 * Builds the PendingIntent that opens a URL from a notification. When the notification-router flag
 * is set, the URL and intent parameters go to UrlPendingIntentNavigator. The flag is read from
 * configuration at construction. Otherwise, an internal broadcast intent for the open-push-URL
 * action carries outerExtra and is keyed by notification id. The object for each path is created
 * lazily on first use.
 */
package ru.pelraro.util.push.notification

import android.app.PendingIntent
import android.content.Context
import android.os.Bundle
import com.my.mail.R
import ru.pelraro.android_utils.PendingIntentCreator
import ru.pelraro.android_utils.PendingIntentUtils
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.util.push.router.RedirectLogger
import ru.pelraro.util.push.router.navigation.UrlPendingIntentNavigator
import ru.pelraro.util.push.router.navigation.data.UrlIntentParams
import ru.pelraro.utils.Locator

internal class UrlPendingIntentFactory(val context: Context, logger: RedirectLogger) {

    val isNotificationRouterEnabled: Boolean = ConfigurationRepository.from(context).getConfiguration().isNotificationRouterEnabled

    /**
     * Created on the first router-path call, without locking.
     */
    private val urlFactory by lazy(LazyThreadSafetyMode.NONE) { UrlPendingIntentNavigator(context, logger) }

    private val navigator by lazy(LazyThreadSafetyMode.NONE) { Locator.from(context).locate(Navigator::class.java) }

    fun resolve(
        url: String,
        notificationId: Int,
        requestCode: Int,
        innerExtra: Bundle,
        outerExtra: Bundle
    ): PendingIntent? {
        return if (isNotificationRouterEnabled) {
            // The flags come from the same PendingIntentUtils.getFlags(false) call used on the
            // broadcast path, so both paths share flag settings.
            val notificationData = UrlIntentParams(
                url,
                notificationId,
                requestCode,
                PendingIntentUtils.getFlags(false),
                innerExtra
            )

            urlFactory.getPendingIntent(notificationData, outerExtra)
        } else {
            // The notification id is the broadcast request code, so different notifications get
            // distinct PendingIntents.
            navigator.createInternalIntent(R.string.action_open_push_url)
                .putExtras(outerExtra)
                .let { PendingIntentCreator.getBroadcastPendingIntent(context, notificationId, it, PendingIntentUtils.getFlags(false)) }
        }
    }
}
