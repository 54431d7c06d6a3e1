package ru.pelraro.util.push.router.handler

import android.content.Context
import android.content.Intent
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.util.push.router.RedirectLogger
import ru.pelraro.util.push.router.navigation.NotificationNavigationType

/**
 * A tapped calendar notification: counted for analytics; where it leads is the redirect's part.
 */
class CalendarRouteHandler(private val context: Context, private val logger: RedirectLogger) :
    BaseHandler(NotificationNavigationType.Calendar) {

    override fun handle(intent: Intent) {
        logger.log("CalendarRouteHandler handle")
        MailAppDependencies.analytics(context).sendCalendarPushClicked()
    }
}
