package ru.pelraro.search.portalwidget.widget

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import ru.pelraro.android_utils.PendingIntentCreator
import ru.pelraro.android_utils.PendingIntentUtils
import ru.pelraro.search.portalwidget.util.WidgetIntentHelper
import ru.pelraro.search.portalwidget.util.createNavigationHelper
import ru.pelraro.search.portalwidget.util.getWidgetUpdateScheduler

/**
 * Takes the portal widget's taps: the informers' links (WidgetIntentHelper), the mail buttons
 * (WidgetMailNavigationHelper) and the refresh, which updates the widgets.
 */
class PortalWidgetActionsReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when {
            WidgetIntentHelper.handleWidgetIntent(context, intent) -> Unit
            ACTION_REFRESH == intent.action -> getWidgetUpdateScheduler().scheduleOneTimeUpdate(context)
            else -> createNavigationHelper(context).handleIntent(intent)
        }
    }

    companion object {
        const val ACTION_REFRESH = "ru.pelraro.portal.ACTION_REFRESH_WIDGET"
        private const val REFRESH_REQUEST_CODE = 186

        /** The pending broadcast that refreshes the widgets; null when it cannot be made. */
        @JvmStatic
        fun createRefreshIntent(context: Context): PendingIntent? =
            PendingIntentCreator.getBroadcastPendingIntent(
                context,
                REFRESH_REQUEST_CODE,
                Intent(context, PortalWidgetActionsReceiver::class.java).setAction(ACTION_REFRESH),
                PendingIntentUtils.getFlags(false)
            )
    }
}
