package ru.pelraro.search.portalwidget.widget_updater

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import ru.pelraro.search.portalwidget.widget.PortalWidgetProvider

/**
 * Asks the placed portal widgets to update once (the provider's update broadcast); nothing is
 * sent while no widget is placed.
 */
class WidgetUpdateScheduler {

    fun scheduleOneTimeUpdate(context: Context) {
        val ids = AppWidgetManager.getInstance(context)
            .getAppWidgetIds(ComponentName(context, PortalWidgetProvider::class.java))
        if (ids.isEmpty()) {
            return
        }
        val intent = Intent(context, PortalWidgetProvider::class.java)
            .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        context.sendBroadcast(intent)
    }
}
