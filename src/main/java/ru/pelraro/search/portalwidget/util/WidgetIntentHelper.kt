/*
 * Builds and handles the widget's click intents. Each clickable area gets a broadcast
 * PendingIntent aimed at PortalWidgetActionsReceiver that carries a target URL and a request code.
 * When the broadcast comes back, handleWidgetIntent schedules a one-time update, reports the code
 * to analytics and opens the URL in an ACTION_VIEW activity. Each request code keeps one area's
 * PendingIntent distinct and selects its analytics event: weather 182, USD 183, the other currency
 * 184, search 185. A pin-widget request is also offered while no widget is placed.
 */
package ru.pelraro.search.portalwidget.util

import android.appwidget.AppWidgetManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import ru.pelraro.android_utils.PendingIntentCreator
import ru.pelraro.android_utils.PendingIntentUtils
import ru.pelraro.search.portalwidget.PortalWidget
import ru.pelraro.search.portalwidget.widget.PortalWidgetActionsReceiver
import ru.pelraro.search.portalwidget.widget.PortalWidgetProvider
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "WidgetIntentHelper")
internal object WidgetIntentHelper {
    private val log = Log.getLog(WidgetIntentHelper::class.java)

    /**
     * If the system refuses with SecurityException, the failure is logged and reported to
     * analytics and the asserter, and null is returned instead of throwing.
     */
    private fun createPendingIntent(context: Context, url: String, requestCode: Int): PendingIntent? {
        // The system matches PendingIntents without looking at extras, so only the request code
        // keeps one area's URL from replacing another's.
        val openUrlIntent = Intent(context, PortalWidgetActionsReceiver::class.java)
            .putExtra("ru.pelraro.portal.extra_url_from_widget", url)
            .putExtra("ru.pelraro.portal.extra_request_code", requestCode)
            .setAction("ru.pelraro.portal.ACTION_OPEN_URL_FROM_WIDGET")
        log.i("Creating open URL pending intent")
        return try {
            PendingIntentCreator.getBroadcastPendingIntent(
                context,
                requestCode,
                openUrlIntent,
                PendingIntentUtils.getFlags(false)
            )
        } catch (e: SecurityException) {
            log.e("Failed to create pending intent", e)
            PortalWidget.analytics?.onCreatePendingIntentSecurityException("open url")
            PortalWidget.asserter?.fail(
                "WidgetOpenUrlPendingIntentSecurityException",
                "Creating open URL pending intent failed",
                e,
                true
            )
            return null
        }
    }

    private fun trackRequest(requestCode: Int) {
        // Codes outside 182–185, including the default 0, send no event.
        when (requestCode) {
            182 -> {
                PortalWidget.analytics?.onOpenWeather()
            }
            183, 184 -> {
                PortalWidget.analytics?.onOpenCurrencies()
            }
            185 -> {
                PortalWidget.analytics?.onOpenSearch()
            }
        }
    }

    fun createCurrencyIntent(context: Context, url: String, isUsd: Boolean): PendingIntent? {
        // Two codes let the USD cell and the other currency cell keep separate PendingIntents and
        // URLs.
        val requestCode = if (isUsd) 183 else 184
        return createPendingIntent(context, url, requestCode)
    }

    fun createSearchIntent(context: Context): PendingIntent? {
        return createPendingIntent(context, "https://portal-links.example/n323403439", 185)
    }

    fun createWeatherIntent(context: Context, url: String): PendingIntent? {
        return createPendingIntent(context, url, 182)
    }

    /**
     * Returns true for any intent with the open-URL action, even when the URL extra is missing.
     * Intents with other actions are left untouched and return false.
     */
    fun handleWidgetIntent(context: Context, intent: Intent): Boolean {
        var result = false
        if ("ru.pelraro.portal.ACTION_OPEN_URL_FROM_WIDGET" == intent.action) {
            // The update is scheduled before the activity starts, so it is already queued even if
            // startActivity throws.
            getWidgetUpdateScheduler().scheduleOneTimeUpdate(context)
            if (intent.hasExtra("ru.pelraro.portal.extra_request_code")) {
                val requestCode = intent.getIntExtra("ru.pelraro.portal.extra_request_code", 0)
                trackRequest(requestCode)
            }
            val url = intent.getStringExtra("ru.pelraro.portal.extra_url_from_widget")
            if (url != null) {
                val action = Intent(Intent.ACTION_VIEW)
                // NEW_TASK is required because the activity is started from a non-activity
                // context.
                action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                action.data = Uri.parse(url)
                context.startActivity(
                    action
                )
            }
            result = true
        }
        return result
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun requestPinWidget(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val myProvider = ComponentName(context, PortalWidgetProvider::class.java)

        // Nothing is requested while at least one widget of this provider is already placed.
        if (appWidgetManager.getAppWidgetIds(myProvider).isNotEmpty()) {
            return
        }

        var pinnedWidgetCallbackIntent: PendingIntent? = null

        if (appWidgetManager.isRequestPinAppWidgetSupported) {
            val intent = Intent(context, PortalWidgetProvider::class.java).apply {
                action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            }
            // Request code 189 keeps this callback apart from the click intents. Once the widget
            // is pinned, the broadcast asks the provider for an update.
            pinnedWidgetCallbackIntent = PendingIntentCreator.getBroadcastPendingIntent(context, 189, intent, PendingIntentUtils.getFlags(false))
        }

        // When pinning is unsupported the callback stays null, and no request is made.
        if (pinnedWidgetCallbackIntent != null) {
            appWidgetManager.requestPinAppWidget(myProvider, null, pinnedWidgetCallbackIntent)
        }
    }
}
