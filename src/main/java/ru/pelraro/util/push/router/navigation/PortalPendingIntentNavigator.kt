package ru.pelraro.util.push.router.navigation

import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import android.os.Bundle
import ru.pelraro.android_utils.PendingIntentCreator
import ru.pelraro.portal.app.adapter.routing.ActionIntent
import ru.pelraro.util.push.router.RedirectLogger
import ru.pelraro.util.push.router.mapper.BaseMapper
import ru.pelraro.util.push.router.navigation.data.PortalIntentParams

/**
 * The pending intent of a portal app notification or one of its buttons: the tap goes to the
 * redirect screen, whose handler for [PortalIntentParams.type] reports it and closes the
 * notification unless the button keeps it, and then the link is routed to the portal app the push
 * came from ("portal_push_app_id").
 */
class PortalPendingIntentNavigator(context: Context, private val logger: RedirectLogger) : BaseMapper<PortalIntentParams>(context) {

    fun getPendingIntent(params: PortalIntentParams, outerExtra: Bundle): PendingIntent? {
        val intent = getUiPushIntent(params.notificationId, params.type)
            .putExtras(outerExtra)
            .putExtra("push_uri", params.uri)
            .putExtra("intent_extras", params.innerExtra)
        params.buttons?.let { intent.putParcelableArrayListExtra("portal_push_buttons", ArrayList(it)) }
        val appId = outerExtra.getString("portal_push_app_id")
        if (appId != null) {
            intent.putExtra("extra_action_intent", ActionIntent(appId, Uri.parse(params.uri)))
        } else {
            logger.log("Portal notification ${params.notificationId} names no app")
        }
        return PendingIntentCreator.getActivityPendingIntent(context, params.requestCode, intent, params.flags)
    }

    override fun map(data: PortalIntentParams): PendingIntent? = getPendingIntent(data, Bundle())
}
