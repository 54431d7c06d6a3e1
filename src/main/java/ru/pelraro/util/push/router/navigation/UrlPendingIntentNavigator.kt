package ru.pelraro.util.push.router.navigation

import android.app.PendingIntent
import android.content.Context
import android.os.Bundle
import com.my.mail.R
import ru.pelraro.android_utils.PendingIntentCreator
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.util.push.router.RedirectLogger
import ru.pelraro.util.push.router.mapper.BaseMapper
import ru.pelraro.util.push.router.navigation.data.UrlIntentParams
import ru.pelraro.utils.Locator

/**
 * The pending intent of a URL notification under the notification router: the tap goes to the
 * redirect screen, whose URL handler reports it and closes the notification, and then on to the
 * app's own open-URL receiver with the push's extras, as without the router.
 */
class UrlPendingIntentNavigator(context: Context, private val logger: RedirectLogger) : BaseMapper<UrlIntentParams>(context) {

    fun getPendingIntent(params: UrlIntentParams, outerExtra: Bundle): PendingIntent? {
        val target = Locator.from(context).locate(Navigator::class.java)
            .createInternalIntent(R.string.action_open_push_url)
            .putExtras(outerExtra)
        val targetIntent = PendingIntentCreator.getBroadcastPendingIntent(context, params.requestCode, target, params.flags)
        val intent = getUiPushIntent(NotificationNavigationType.Url, params.notificationId, targetIntent)
            .putExtras(outerExtra)
            .putExtra("push_uri", params.url)
            .putExtra("intent_extras", params.innerExtra)
        logger.log("URL notification ${params.notificationId} routed")
        return PendingIntentCreator.getActivityPendingIntent(context, params.requestCode, intent, params.flags)
    }

    override fun map(data: UrlIntentParams): PendingIntent? = getPendingIntent(data, Bundle())
}
