/*
 * Turns a tapped push into a custom tab action, taking the action name from an extra and the URL
 * from the intent's data.
 */
package ru.pelraro.util.push.router.redirect

import android.content.Context
import android.content.Intent
import ru.pelraro.util.push.router.RedirectLogger
import ru.pelraro.webcomponent.chrometabs.CustomTabActionResolver

class CustomTabRedirect(
    private val context: Context,
    private val actionResolver: CustomTabActionResolver,
    private val logger: RedirectLogger
) : RedirectStrategy() {

    override fun extraKey() = "extra_custom_tab_action"

    override fun redirect(intent: Intent) {
        val actionName: String? = intent.getStringExtra("extra_custom_tab_action")
        val url: String? = intent.dataString
        // Both values are required, and the resolver gets the context this object was built with;
        // if either value is null, only a log line is written.
        if (actionName != null && url != null) {
            actionResolver.handleAction(context, actionName, url)
        } else {
            logger.log("No redirect for custom tab action")
        }
    }
}
