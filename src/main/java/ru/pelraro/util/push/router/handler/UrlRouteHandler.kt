/*
 * Handles url pushes by sending analytics about the opened push; no navigation happens here.
 * Nothing is done unless push_uri is present. The extras are checked in a fixed priority, and the
 * first key present chooses the branch.
 */
package ru.pelraro.util.push.router.handler

import android.content.Context
import android.content.Intent
import android.net.Uri
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.portal.app.adapter.notifications.PortalPushButton
import ru.pelraro.util.push.AnalyticUrlRequest
import ru.pelraro.util.push.PortalPushAnalyticParamsResolver
import ru.pelraro.util.push.router.RedirectLogger
import ru.pelraro.util.push.router.navigation.NotificationNavigationType

class UrlRouteHandler(private val context: Context, val logger: RedirectLogger) : BaseHandler(NotificationNavigationType.Url) {
    override fun handle(intent: Intent) {
        logger.log("UrlRouteHandler handle")
        intent.getStringExtra("push_uri")?.also {
            // For example, with both push_message_type and portal_push_app_id present, only the
            // message-type event is sent. A null string for the chosen key means no event at all.
            if (intent.hasExtra("push_message_type")) {
                intent.getStringExtra("push_message_type")?.let {
                    MailAppDependencies.analytics(context).onClickPushMessageReceivedAnalytics(it)
                    logger.log("push message type $it")
                }
            } else if (intent.hasExtra("push_type")) {
                intent.getStringExtra("push_type")?.let {
                    logger.log("promote push handle")
                    MailAppDependencies.analytics(context).sendPromotePushOpened(it)
                }
            } else if (intent.hasExtra("portal_push_app_id")) {
                // The non-null assertion depends on the hasExtra check just above.
                val portalPushAppId = intent.getStringExtra("portal_push_app_id")!!
                val portalPushPath = intent.getStringExtra("portal_push_path")
                val portalRepository = ConfigurationRepository.from(context).configuration.portal
                // Parses the same push_uri string already held in it, so the analytics resolver
                // sees the tapped uri.
                val uri = Uri.parse(intent.getStringExtra("push_uri"))
                val campaign = intent.getStringExtra("portal_push_campaign")
                val email = intent.getStringExtra("portal_push_email")
                val portalButtons: List<PortalPushButton>? = intent.getParcelableArrayListExtra("portal_push_buttons")
                val analyticsParamsResolver = PortalPushAnalyticParamsResolver(portalRepository.notifications)
                val resolveAnalyticsParams = analyticsParamsResolver.resolve(uri, portalButtons)
                logger.log("portal push with appid - $portalPushAppId, path - $portalPushPath")
                MailAppDependencies.analytics(context).onPortalPushClicked(portalPushAppId, portalPushPath, resolveAnalyticsParams, campaign, email)
                // Unlike the portal button path, this analytic url request is not gated by a
                // button flag; it runs whenever the extra exists.
                intent.getStringExtra("EXTRA_PUSH_ANALYTIC_OPEN_URL")?.let {
                    AnalyticUrlRequest.execute(context, it)
                }

            }
        }
    }

}
