/*
 * Routes a tapped push to an in-app screen: an ActionIntent parcelable stored under the extra key
 * supplies the route and uri, which are passed to the shared portal router.
 */
package ru.pelraro.util.push.router.redirect

import android.content.Intent
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.routing.ActionIntent
import ru.pelraro.util.push.router.RedirectLogger

class ActionIntentRedirect(private val logger: RedirectLogger) : RedirectStrategy() {

    override fun extraKey() = "extra_action_intent"

    override fun redirect(intent: Intent) {
        val actionIntent: ActionIntent? = intent.getParcelableExtra(
            "extra_action_intent"
        )
        // If the extra is absent, only a log line is written and nothing navigates.
        if (actionIntent != null) {
            logger.log("handleRedirect with route to ${actionIntent.route} and uri ${actionIntent.uri}")
            Portal.router.navigate(actionIntent.route, actionIntent.uri)
        } else {
            logger.log("No redirect for action intent")
        }
    }
}
