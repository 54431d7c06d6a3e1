/*
 * Renders the portal widget into RemoteViews and pushes them to every placed widget through
 * PortalWidgetManager. update runs two passes. The first builds from the repository's kept data so
 * the widget changes at once. The second builds from freshly loaded informers, or from the kept
 * data again when loading failed. Each pass binds three parts: the informers (or the retry button
 * when there is no data), the account rows read from the repository, and the search tap. Every
 * pass builds a fresh RemoteViews, so all three parts are bound each time.
 */
package ru.pelraro.search.portalwidget.widget.ui

import android.content.Context
import android.view.View
import android.widget.RemoteViews
import ru.pelraro.search.portalwidget.R
import ru.pelraro.search.portalwidget.data.WidgetRepository
import ru.pelraro.search.portalwidget.domain.WidgetData
import ru.pelraro.search.portalwidget.util.FormatUtils
import ru.pelraro.search.portalwidget.util.WeatherIconMatcher
import ru.pelraro.search.portalwidget.util.WidgetIntentHelper
import ru.pelraro.search.portalwidget.util.createNavigationHelper
import ru.pelraro.search.portalwidget.widget.PortalWidgetActionsReceiver
import ru.pelraro.search.portalwidget.widget.PortalWidgetManager

/**
 * What the portal widget shows: the weather and currency informers (each opens its page), the
 * search, the mail accounts with their unread letters (each opens its letters), the new-letter and
 * letter-to-oneself buttons, or the sign-in when there is no account. While no informer data could
 * be had, the retry button shows instead of the informers.
 */
class PortalWidgetView(
    private val context: Context,
    private val widgetManager: PortalWidgetManager,
    private val repository: WidgetRepository
) {

    /** Shows the kept data at once, then the data loaded anew (or the retry when loading failed). */
    suspend fun update() {
        // May be null when nothing is kept; buildViews then shows the retry button.
        val cached = repository.getCachedWidgetData()
        widgetManager.updateWidgets(buildViews(cached))
        // Any exception from loading becomes null, so the second pass falls back to the kept data.
        // The retry stays only when both are null.
        val loaded = try {
            repository.loadInformersData()
        } catch (e: Exception) {
            null
        }
        widgetManager.updateWidgets(buildViews(loaded ?: cached))
    }

    /**
     * updateAppWidget replaces the widget's whole content, so every part must be bound here, not
     * only what changed.
     */
    private fun buildViews(data: WidgetData?): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.portal_widget)
        bindInformers(views, data)
        bindAccounts(views)
        views.setOnClickPendingIntent(R.id.portal_widget_search, WidgetIntentHelper.createSearchIntent(context))
        return views
    }

    /**
     * Informers and retry are switched as a pair, so exactly one of them is visible.
     */
    private fun bindInformers(views: RemoteViews, data: WidgetData?) {
        if (data == null) {
            views.setViewVisibility(R.id.portal_widget_informers, View.GONE)
            views.setViewVisibility(R.id.portal_widget_retry, View.VISIBLE)
            // The retry sends the refresh broadcast. The receiver schedules a one-time update,
            // which reaches this update again.
            views.setOnClickPendingIntent(R.id.portal_widget_retry, PortalWidgetActionsReceiver.createRefreshIntent(context))
            return
        }
        views.setViewVisibility(R.id.portal_widget_informers, View.VISIBLE)
        views.setViewVisibility(R.id.portal_widget_retry, View.GONE)

        val weather = data.weather
        views.setTextViewText(R.id.portal_widget_weather_temp, FormatUtils.formatTemperature(weather.weatherTemp))
        views.setTextViewText(R.id.portal_widget_weather_location, weather.location)
        views.setImageViewResource(R.id.portal_widget_weather_icon, WeatherIconMatcher(context).getWeatherIconRes(weather))
        views.setOnClickPendingIntent(R.id.portal_widget_weather, WidgetIntentHelper.createWeatherIntent(context, weather.weatherUrl))

        val usd = data.currencies.usd
        val eur = data.currencies.eur
        views.setTextViewText(R.id.portal_widget_usd, FormatUtils.formatCurrency(usd.rate))
        views.setTextViewText(R.id.portal_widget_eur, FormatUtils.formatCurrency(eur.rate))
        views.setOnClickPendingIntent(R.id.portal_widget_usd, WidgetIntentHelper.createCurrencyIntent(context, usd.url, true))
        views.setOnClickPendingIntent(R.id.portal_widget_eur, WidgetIntentHelper.createCurrencyIntent(context, eur.url, false))
    }

    private fun bindAccounts(views: RemoteViews) {
        val navigation = createNavigationHelper(context)
        val accounts = repository.getAccounts()
        // Clears the container before the rows are added, so each account appears once per pass
        // whatever the container held.
        views.removeAllViews(R.id.portal_widget_accounts)
        // With no account, the mail buttons are hidden and only sign-in is offered.
        if (accounts.isEmpty()) {
            views.setViewVisibility(R.id.portal_widget_mail_actions, View.GONE)
            views.setViewVisibility(R.id.portal_widget_sign_in, View.VISIBLE)
            views.setOnClickPendingIntent(R.id.portal_widget_sign_in, navigation.createSignInIntent())
            return
        }
        views.setViewVisibility(R.id.portal_widget_mail_actions, View.VISIBLE)
        views.setViewVisibility(R.id.portal_widget_sign_in, View.GONE)
        // The position goes into the request code (200 + position). For example, the third row
        // gets 202, so each row keeps its own PendingIntent instead of sharing one that ignores
        // the login extra.
        accounts.forEachIndexed { position, account ->
            val row = RemoteViews(context.packageName, R.layout.portal_widget_account)
            // A null or empty userName falls back to the login. For example, userName "" shows
            // accountName.
            row.setTextViewText(R.id.portal_widget_account_name, account.userName?.ifEmpty { null } ?: account.accountName)
            row.setTextViewText(R.id.portal_widget_account_unread, account.unreadMailsCount.toString())
            // The count text is always set, but the badge is shown only above zero.
            row.setViewVisibility(
                R.id.portal_widget_account_unread,
                if (account.unreadMailsCount > 0) View.VISIBLE else View.GONE
            )
            row.setOnClickPendingIntent(
                R.id.portal_widget_account,
                navigation.createAccountIntent(account.accountName, position)
            )
            views.addView(R.id.portal_widget_accounts, row)
        }
        // These buttons are bound only when at least one account exists.
        views.setOnClickPendingIntent(R.id.portal_widget_new_email, navigation.createNewEmailIntent())
        views.setOnClickPendingIntent(R.id.portal_widget_mail_to_myself, navigation.createMailToMyselfIntent())
    }
}
