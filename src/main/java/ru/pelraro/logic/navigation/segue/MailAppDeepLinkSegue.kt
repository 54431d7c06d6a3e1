/*
 * Turns a URL into an explicit intent when it matches a configured deep link. getPendingAction
 * takes the first deep link whose pattern matches the whole URL and builds an intent restricted to
 * the "com.my.mail" package, with an optional action and component. It checks through the package
 * manager that some activity resolves the intent and applies host-specific SegueRules. It then
 * copies mapped query parameters into extras and wraps the intent in a StartActivityPendingAction.
 * Each early return of null means no action is produced for the URL.
 */
package ru.pelraro.logic.navigation.segue

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.navigation.NavigatorPendingAction
import ru.pelraro.logic.navigation.pending.StartActivityPendingAction
import ru.pelraro.logic.navigation.segue.helper.SegueRules
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.safeutils.PackageManagerUtil

@LogConfig(logLevel = Level.D, logTag = "MailAppDeepLinkSegue")
class MailAppDeepLinkSegue(context: Context, private val rules: Map<String, SegueRules>) : ContextualSegue(context) {

    companion object {
        private val log = Log.getLog(MailAppDeepLinkSegue::class.java)
    }

    /**
     * Copies only parameters present in paramsMapping, renamed to the mapped key; for "?id=5&x=1"
     * with mapping id -> "msgId", extras get msgId = "5" and x is logged and skipped.
     */
    private fun buildExtras(url: String, paramsMapping: Map<String, String>): Bundle {
        val extras = Bundle()
        val uri = Uri.parse(url)
        try {
            for (param in uri.queryParameterNames) {
                val key = paramsMapping[param]
                if (key == null) {
                    log.w("Mapping for param $param not found!")
                    continue
                }
                val value = uri.getQueryParameter(param)
                log.d("Putting extra to bundle: $key -> $value")
                extras.putString(key, value)
            }
        } catch (e: UnsupportedOperationException) {
            log.e("Failed to parse query params!", e)
        }
        return extras
    }

    /**
     * withDefault(null) makes the result null when the query fails, which the empty check in
     * getPendingAction also covers.
     */
    private fun findHandlers(intent: Intent) = PackageManagerUtil.from(appContext)
            .queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)
            .withDefault(null)
            .result

    override fun getPendingAction(url: String): NavigatorPendingAction? {
        val deepLink = ConfigurationRepository.from(appContext).configuration.deepLinks
                .firstOrNull { it.pattern.matcher(url).matches() } ?: return null
        log.d("Deep link for original URL $url has been found! Pattern: ${deepLink.pattern}")
        val intent = Intent().apply {
            setPackage("com.my.mail")
            if (!deepLink.scheme.isNullOrEmpty()) {
                action = deepLink.scheme
            }
            if (!deepLink.path.isNullOrEmpty()) {
                // ComponentName built from a Context takes that context's package name, with the
                // class name taken from path.
                component = ComponentName(appContext, deepLink.path!!)
            }
        }

        val handlers = findHandlers(intent)
        if (handlers.isNullOrEmpty()) {
            log.d("Handlers for $url not found!")
            return null
        }

        // A host with no rule passes through unchanged, while a rule that is not allowed cancels
        // the whole action.
        if (!deepLink.hostName.isNullOrEmpty()) {
            rules[deepLink.hostName!!]?.let {
                if (it.isAllowed()) {
                    it.applyTo(intent, url)
                } else {
                    return null
                }
            }
        }

        // Extras are added after the rules run, so a mapped key overwrites any extra with the same
        // key that applyTo set.
        intent.putExtras(buildExtras(url, deepLink.params))

        log.d("Deep link has been processed successfully")

        return StartActivityPendingAction(appContext, intent)
    }
}
