package ru.pelraro.util.push

import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.notifications.settings.PortalNotificationsSettings
import ru.pelraro.util.push.apps.AppAdapterPusherApplicationConverterImpl
import ru.pelraro.util.push.calendar.Action
import ru.pelraro.util.push.calendar.payload.PayloadFactoryImpl
import ru.pelraro.util.push.notification.CalendarPendingIntentFactory
import ru.pelraro.util.push.notification.PortalPendingIntentFactory
import ru.pelraro.util.push.notification.UrlPendingIntentFactory
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifier
import ru.pelraro.util.push.router.RedirectLogger
import ru.pelraro.util.push.router.navigation.NotificationNavigationType

/**
 * Takes the pushes that lead to a link ("url"), with a "title" and a "body": a portal app's push
 * names its app by its pusher type ("app", as [PusherApplicationType] stores it). A calendar push,
 * of an "account", with its calendar "action", goes on the account's calendar channel, and its tap
 * opens the link through the calendar push receiver. Another app's push ("account" and "campaign"
 * optional) goes on the app's channel, and its tap opens the link, the app's portal link, in the
 * app. A push of no app, a link push (a promotion's "push_type" optional), goes on the info
 * channel, and its tap opens the link as the app opens links. A push with neither app nor link is
 * not one of these; one whose app is unknown or whose link or calendar account is missing posts
 * nothing.
 */
class AppPushListener(context: Context) : PushMessageReceivedNotifier.Listener {

    private val context = context.applicationContext

    override fun onMessageReceived(data: Map<String, String>, senderId: String?) {
        val app = data["app"]
        val url = data["url"]
        if (app == null && url == null) {
            return
        }
        val type = app?.let { PusherApplicationType.convertFromString(it) }
        val appId = type?.let { AppAdapterPusherApplicationConverterImpl(context).convertToAppId(it) }
        val account = data["account"]
        val analytics = MailAppDependencies.analytics(context)
        if (app != null && appId == null || url.isNullOrEmpty() || type == PusherApplicationType.CALENDAR && account == null) {
            analytics.sendParsePushMessageError(data, "No known app, link or account")
            return
        }
        val id = url.hashCode()
        val extras = Bundle().apply {
            putString("push_uri", url)
            putInt("auto_close_notificationId", id)
        }
        val channels = NotificationChannelsCompat.from(context)
        val builder = if (appId == null) {
            data["push_type"]?.let {
                extras.putString("push_type", it)
                analytics.sendPromotePushReceived(it)
            }
            NotificationCompat.Builder(context, channels.infoChannelId).setContentIntent(
                UrlPendingIntentFactory(context, RedirectLogger()).resolve(url, id, id, Bundle(), extras)
            )
        } else if (type == PusherApplicationType.CALENDAR) {
            channels.initNewCalendarNotificationChannel(account)
            val action = Action.values().firstOrNull { it.name.equals(data["action"], true) } ?: Action.UNKNOWN
            val payload = PayloadFactoryImpl().createPayload(action, data)
            analytics.sendCalendarPushShow()
            NotificationCompat.Builder(context, channels.getNewCalendarNotificationChanelId(account)).setContentIntent(
                CalendarPendingIntentFactory(context, RedirectLogger()).resolve(account!!, payload, url, id, id, Bundle(), extras)
            )
        } else {
            val channel = Portal.getLocator("PortalApp").locate(PortalNotificationsSettings::class.java).getChannelId(appId)
            NotificationManagerCompat.from(context).createNotificationChannel(
                NotificationChannelCompat.Builder(channel, NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(appId).build()
            )
            extras.putString("portal_push_app_id", appId)
            extras.putString("portal_push_path", Uri.parse(url).path)
            extras.putString("portal_push_email", account)
            extras.putString("portal_push_campaign", data["campaign"])
            NotificationCompat.Builder(context, channel).setContentIntent(
                PortalPendingIntentFactory(context, RedirectLogger()).resolve(
                    url, null, R.string.action_open_push_url, NotificationNavigationType.Url, id,
                    PortalPendingIntentFactory.PORTAL_URL_REQUEST_ID, Bundle(), extras
                )
            )
        }
        builder.setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(data["title"])
            .setContentText(data["body"])
            .setAutoCancel(true)
        context.getSystemService(NotificationManager::class.java).notify(id, builder.build())
    }
}
