package ru.pelraro.logic.universallink

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.my.mail.R

class UniversalLinkManagerImpl(
        private val context: Context
) : UniversalLinkManager {
    /**
     * Filled on the first resolveHost call, so the string resource is read once per instance.
     */
    private var cachedHost: String? = null

    override val scheme: String = "https"

    /**
     * Example: "calendar/new" gives https on the resource host with link=calendar%2Fnew.
     * appendQueryParameter encodes the value and getQueryParameter decodes it back.
     */
    override fun buildUniversalLink(linkQuery: String) =
            Uri.Builder()
                    .scheme(scheme)
                    .authority(resolveHost())
                    .appendQueryParameter("link", linkQuery)
                    .build()

    override fun resolveDeeplink(deeplink: Uri) =
            if (isUniversalLink(deeplink)) {
                deeplink.getQueryParameter("link")
                        ?.let { linkQuery -> deeplinkTargets[linkQuery] }
                        ?.let { destination -> Uri.parse("portal://$destination") }
            } else {
                null
            }

    /**
     * Only the host is compared; scheme and path are ignored. A null URI never matches, because
     * resolveHost never returns null.
     */
    override fun isUniversalLink(uri: Uri?) = uri?.host == resolveHost()

    override fun extractFromIntent(intent: Intent?) =
            intent?.data?.takeIf { isUniversalLink(it) }

    /**
     * Escaped so the dots in the host match literally when the result is used as a regex.
     */
    override fun getDeeplinkHostsRegex(): String = Regex.escape(resolveHost())

    private fun resolveHost(): String {
        return cachedHost ?: context.getString(R.string.universal_link_host).also {
            cachedHost = it
        }
    }

    companion object {
        /**
         * Maps link query values to portal paths. Some are renamed, e.g. settings/personal_data to
         * settings/personaldata.
         */
        private val deeplinkTargets = mapOf(
                "mail" to "MailApp",
                "addressbook" to "AddressBook",
                "cloud" to "Cloud",
                "pulse" to "Pulse",
                "marusia" to "Marusia",
                "calendar" to "Calendar",
                "calendar/new" to "Calendar/new",
                "calendar/add_holiday" to "Calendar/addHoliday",
                "todo" to "Todo",
                "todo/new" to "Todo/new",
                "settings/app" to "settings/app",
                "settings/notifications" to "settings/notifications",
                "settings/pin" to "settings/pin",
                "settings/mail" to "settings/mail",
                "settings/info" to "settings/info",
                "settings/appearance" to "settings/appearance",
                "settings/themes" to "settings/themes",
                "settings/personal_data" to "settings/personaldata",
                "settings/security" to "settings/security",
                "settings/security/recovery" to "settings/security/recovery",
                "settings/customize_tabs" to "settings/customizeTabs",
                "settings/avatar" to "settings/avatar",
                "settings/signing" to "settings/signing",
                "settings/cleanmaster" to "subscriptions",
                "settings/payments" to "payments",
                "settings/metathreads" to "settings/metathreads",
                "settings/feedback" to "settings/feedback"
        )
    }
}
