package ru.pelraro.search.portalwidget.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.widget.RemoteViews

/**
 * The placed portal widgets: their ids, and showing new content on all of them.
 */
class PortalWidgetManager(private val context: Context) {

    private val appWidgetManager = AppWidgetManager.getInstance(context)

    fun getWidgetIds(): IntArray =
        appWidgetManager.getAppWidgetIds(ComponentName(context, PortalWidgetProvider::class.java))

    fun updateWidgets(views: RemoteViews) {
        val ids = getWidgetIds()
        if (ids.isNotEmpty()) {
            appWidgetManager.updateAppWidget(ids, views)
        }
    }
}
