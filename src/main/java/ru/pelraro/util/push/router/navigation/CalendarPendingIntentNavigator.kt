package ru.pelraro.util.push.router.navigation

import android.app.PendingIntent
import android.content.Context
import android.os.Bundle
import com.my.mail.R
import ru.pelraro.android_utils.PendingIntentCreator
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.util.push.router.RedirectLogger
import ru.pelraro.util.push.router.mapper.BaseMapper
import ru.pelraro.util.push.router.navigation.data.CalendarIntentParams
import ru.pelraro.utils.Locator

/**
 * The pending intent of a calendar notification under the notification router: the tap goes to
 * the redirect screen, whose calendar handler reports it and closes the notification, and then on
 * to the app's calendar push receiver with the push's extras, as without the router.
 */
class CalendarPendingIntentNavigator(context: Context, private val logger: RedirectLogger) : BaseMapper<CalendarIntentParams>(context) {

    fun getPendingIntent(params: CalendarIntentParams, outerExtra: Bundle): PendingIntent? {
        val target = Locator.from(context).locate(Navigator::class.java)
            .createInternalIntent(R.string.action_open_calendar_push_receiver)
            .putExtras(outerExtra)
        val targetIntent = PendingIntentCreator.getBroadcastPendingIntent(context, params.requestCode, target, params.flags)
        val intent = getUiPushIntent(NotificationNavigationType.Calendar, params.notificationId, targetIntent)
            .putExtras(outerExtra)
            .putExtra("intent_extras", params.innerExtra)
        params.eventUrl?.let { intent.putExtra("push_uri", it) }
        logger.log("Calendar notification ${params.notificationId} routed for ${params.payload?.action}")
        return PendingIntentCreator.getActivityPendingIntent(context, params.requestCode, intent, params.flags)
    }

    override fun map(data: CalendarIntentParams): PendingIntent? = getPendingIntent(data, Bundle())
}
