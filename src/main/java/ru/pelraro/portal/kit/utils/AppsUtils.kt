/*
 * Decides whether an app may be opened for a given account, using the app lists in the PortalKit
 * configuration. getAvailability gives the specific reason for a refusal, and isAvailable reduces
 * that reason to a yes or no.
 */
package ru.pelraro.portal.kit.utils

import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo
import ru.pelraro.portal.kit.PortalKit

object AppsUtils {

    enum class AppAvailability {
        AVAILABLE,
        NOT_AVAILABLE_ACCOUNT_IS_NULL,
        NOT_AVAILABLE_FOR_CHILD,
        NOT_AVAILABLE_FOR_IMAP
    }

    private fun isAvailableForChild(account: HostAccountInfo, appId: String): Boolean {
        return !account.isChild || PortalKit.configuration.appsAvailableForChild.contains(appId)
    }

    private fun isAvailableForImap(account: HostAccountInfo, appId: String): Boolean {
        return !account.isImap || PortalKit.configuration.appsAvailableForImap.contains(appId)
    }

    /**
     * The checks run in order and stop at the first one that fails. If an account is both IMAP and
     * child and neither list contains the app, the result is NOT_AVAILABLE_FOR_IMAP, never
     * FOR_CHILD. An account that is neither IMAP nor child is always AVAILABLE.
     */
    fun getAvailability(account: HostAccountInfo?, appId: String): AppAvailability {
        return when {
            account == null -> AppAvailability.NOT_AVAILABLE_ACCOUNT_IS_NULL
            !isAvailableForImap(account, appId) -> AppAvailability.NOT_AVAILABLE_FOR_IMAP
            !isAvailableForChild(account, appId) -> AppAvailability.NOT_AVAILABLE_FOR_CHILD
            else -> AppAvailability.AVAILABLE
        }
    }

    fun isAvailable(account: HostAccountInfo?, appId: String): Boolean =
        getAvailability(account, appId) == AppAvailability.AVAILABLE
}
