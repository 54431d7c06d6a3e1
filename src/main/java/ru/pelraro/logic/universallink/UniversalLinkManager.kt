package ru.pelraro.logic.universallink

import android.content.Intent
import android.net.Uri

/**
 * Universal links: https links on the application's own host whose "link" parameter names a place
 * in the application; they are built, recognised and turned into portal deep links here.
 */
interface UniversalLinkManager {
    val scheme: String

    fun buildUniversalLink(linkQuery: String): Uri

    fun resolveDeeplink(deeplink: Uri): Uri?

    fun isUniversalLink(uri: Uri?): Boolean

    fun extractFromIntent(intent: Intent?): Uri?

    /** A regular expression that matches the universal links' host, for deep link observers. */
    fun getDeeplinkHostsRegex(): String

    fun parseLink(linkQuery: String): Uri = buildUniversalLink(linkQuery)

    fun resolveUri(uri: Uri): Uri? = resolveDeeplink(uri)

    /**
     * The deep link without its "uid" parameter; null when it has none.
     */
    fun removeUid(deeplink: Uri): Uri? {
        if (deeplink.getQueryParameter("uid") == null) {
            return null
        }
        val builder = deeplink.buildUpon().clearQuery()
        for (name in deeplink.queryParameterNames) {
            if (name != "uid") {
                for (value in deeplink.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value)
                }
            }
        }
        return builder.build()
    }
}
