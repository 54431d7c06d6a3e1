/*
 * Dispatches a tapped push intent. It tries the three typed handlers in order until one claims the
 * intent, then applies the account-switch state, closes the notification and finally hands the
 * intent to the redirect action. The redirect runs for every intent, whether or not a handler
 * matched.
 */
package ru.pelraro.util.push.router.handler

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationManagerCompat
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.util.push.router.RedirectLogger
import ru.pelraro.util.push.router.redirect.RedirectAction

class CompositeRouteHandler(private val context: Context, private val logger: RedirectLogger, val redirectHandler: RedirectAction) : PushRouteHandler {
    /**
     * List order sets priority: handleRoute both tests and handles, so only the first matching
     * handler runs.
     */
    private val handlers = listOf(CalendarRouteHandler(context, logger),
            UrlRouteHandler(context, logger),
            PortalActionRouteHandler(context, logger))

    fun closeNotificationWithCheck(notificationId: Int) {
        if (notificationId != -1) {
            NotificationManagerCompat.from(context).cancel(notificationId)
            logger.log("Close notification")
            // Below Android 12 a close-system-dialogs broadcast also collapses the notification
            // shade; from Android 12 on it is not sent.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                val intent = Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                context.sendBroadcast(intent)
            } 
        }
    }

    override fun handle(intent: Intent) {
        logger.log("uuid: ${intent.action}")
        val handler = handlers.firstOrNull { it.handleRoute(intent) }
        logger.log("navigationType handled: ${handler?.navigationType}")
        handleGlobalState(intent, handler)
        handleRedirect(intent)
    }

    fun handleGlobalState(intent: Intent, handler: BaseHandler?) {
        val bundleExtra = intent.getBundleExtra("intent_extras")
        if (bundleExtra?.getBoolean("extra_change_account", false) == true) {
            val accountLogin = bundleExtra?.getString("account_login")
            if (accountLogin != null) {
                // Posted to the main looper and not awaited, so the notification close and
                // redirect below go ahead without waiting for the profile removal.
                Handler(Looper.getMainLooper()).post {
                    val dataManager = CommonDataManager.getInstance(context)
                    val profile: MailboxProfile? = dataManager.findProfileByLogin(accountLogin)
                    profile?.let {
                        logger.log("Change account globally")
                        dataManager.removeProfile(profile)
                    }
                }
            }
        }
        // The elvis fallback applies only when no handler matched. A handler returning -1, as the
        // portal handler does for a non-closing button, keeps the notification open because -1 is
        // not null.
        closeNotificationWithCheck(handler?.getNotificationIdForClose(intent)
                ?: intent.getIntExtra("auto_close_notificationId", -1))
    }

    fun handleRedirect(intent: Intent) {
        redirectHandler.redirect(intent)
    }
}
