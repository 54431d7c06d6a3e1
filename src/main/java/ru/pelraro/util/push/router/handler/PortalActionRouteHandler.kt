/*
 * Handles portal-action pushes, where the tapped button is found by matching its url to push_uri.
 * It reports the click to analytics with resolved parameters and may fire an analytic url request.
 * It can also keep the notification open when that button asks to.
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

class PortalActionRouteHandler(private val context: Context, private val logger: RedirectLogger) : BaseHandler(NotificationNavigationType.PortalAction) {

    override fun getNotificationIdForClose(intent: Intent): Int {
        val uri = intent.getStringExtra("push_uri")
        // Returns -1 only when the first button whose url equals push_uri says not to close; no
        // uri, no button list or no match falls through to the default id.
        if (uri != null && intent.getParcelableArrayListExtra<PortalPushButton>("portal_push_buttons")?.firstOrNull { it.url == uri }?.let {
                    it.shouldCloseNotification()
                } == false) {
            logger.log("don't close notification bar")
            return -1

        }
        return super.getNotificationIdForClose(intent)
    }

    override fun handle(intent: Intent) {
        logger.log("PortalActionRouteHandler handle")
        intent.getStringExtra("push_uri")?.also { uri ->
            val resolvedUri = Uri.parse(uri)
            // Handling stops when portal_push_app_id is absent, even if the parsed uri
            // has a path.
            if (intent.hasExtra("portal_push_app_id") || resolvedUri.path != null) {
                // Leaves the also block without any analytics when the app id is missing.
                val portalPushAppId = intent.getStringExtra("portal_push_app_id") ?: return@also
                val campaign = intent.getStringExtra("portal_push_campaign")
                val email = intent.getStringExtra("portal_push_email")
                val portalRepository = ConfigurationRepository.from(context).configuration.portal
                val portalButtons: List<PortalPushButton>? = intent.getParcelableArrayListExtra("portal_push_buttons")
                val analyticsParamsResolver = PortalPushAnalyticParamsResolver(portalRepository.notifications)
                val resolveAnalyticsParams = analyticsParamsResolver.resolve(resolvedUri, portalButtons)
                // lastOrNull picks the last button with this url, while getNotificationIdForClose
                // uses the first; the two differ only when urls repeat. With no matching button,
                // nothing is reported.
                portalButtons?.lastOrNull { it.url == uri }?.let {
                    MailAppDependencies.analytics(context).onPortalPushButtonClicked(portalPushAppId, it.title, resolvedUri.path ?: "unknown", resolveAnalyticsParams, campaign, email)
                    logger.log("portal pulse clicked")
                    // The analytic url request is sent only when the button allows it and the
                    // extra is present.
                    if (it.shouldOpenAnalyticUrl()) {
                        intent.getStringExtra("EXTRA_PUSH_ANALYTIC_OPEN_URL")?.let { url ->
                            AnalyticUrlRequest.execute(context, url)
                        }
                    }
                }

            }

        }
    }

}
