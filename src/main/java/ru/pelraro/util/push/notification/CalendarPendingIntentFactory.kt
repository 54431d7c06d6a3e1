/*
 * Builds the PendingIntent for a calendar notification. It picks one of two paths by the
 * notification-router flag, which is read from configuration once when the factory is constructed.
 * With the router on, the arguments are packed into CalendarIntentParams and passed to
 * CalendarPendingIntentNavigator. With it off, an internal intent for the calendar push receiver
 * action carries outerExtra and is wrapped as a broadcast. Both navigators are lazy, so a factory
 * only creates the one its fixed path uses.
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
import ru.pelraro.util.push.calendar.payload.Payload
import ru.pelraro.util.push.router.RedirectLogger
import ru.pelraro.util.push.router.navigation.CalendarPendingIntentNavigator
import ru.pelraro.util.push.router.navigation.data.CalendarIntentParams
import ru.pelraro.utils.Locator

internal class CalendarPendingIntentFactory(private val context: Context, logger: RedirectLogger) {

    /**
     * Read once per instance, so a configuration change only affects factories created after it.
     */
    private val isNotificationRouterEnabled: Boolean = ConfigurationRepository.from(context).getConfiguration().isNotificationRouterEnabled

    /**
     * Initialised without locking, so first use must not race across threads.
     */
    private val calendarNavigator by lazy(LazyThreadSafetyMode.NONE) { CalendarPendingIntentNavigator(context, logger) }

    private val navigator by lazy(LazyThreadSafetyMode.NONE) { Locator.from(context).locate(Navigator::class.java) }

    fun resolve(
        account: String,
        payload: Payload?,
        eventUrl: String?,
        notificationId: Int,
        requestCode: Int,
        innerExtra: Bundle,
        outerExtra: Bundle
    ): PendingIntent? {
        return if (isNotificationRouterEnabled) {
            val notificationData = CalendarIntentParams(
                account,
                payload,
                eventUrl,
                notificationId,
                requestCode,
                PendingIntentUtils.getFlags(false),
                innerExtra
            )
            calendarNavigator.getPendingIntent(notificationData, outerExtra)
        } else {
            val intent = navigator.createInternalIntent(R.string.action_open_calendar_push_receiver).apply {
                putExtras(outerExtra)
            }
            // The notification id is used as the request code, so broadcasts for different
            // notifications get distinct PendingIntents.
            PendingIntentCreator.getBroadcastPendingIntent(context, notificationId, intent, PendingIntentUtils.getFlags(false))
        }
    }
}
