package ru.pelraro.portal.kit.configuration

import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.portal.app.adapter.SingleAppAdapter

/**
 * What the portal is set up with: its apps, which of them the user chooses from (the default one
 * always on), which send notifications, and which are offered to child, IMAP and unauthorised
 * accounts and prefetched. The empty configuration stands until the portal is set up.
 *
 * @param appPriorities the order of the choosable apps before the user chooses, lower first.
 * @param homeAppId the app opened first, which is never prefetched.
 * @param prefetchTimeoutHours how long after its last opening an app is still prefetched; 0 for
 * always.
 * @param localAppAdapters the apps the host application brings along; they are the portal's apps
 * unless [apps] is given.
 * @param singleAppAdapters the apps opened alone, on a screen of their own, by their names (the search
 * under [searchAppId]).
 * @param oathTokenHosts the hosts whose pages get the apps' access tokens.
 */
class PortalKitConfiguration(
    val versionCode: Int = 0,
    val versionName: String = "",
    val localAppAdapters: List<AppAdapter> = emptyList(),
    val searchAppId: String = "",
    val singleAppAdapters: List<SingleAppAdapter> = emptyList(),
    val visitCardHosts: List<String> = emptyList(),
    val serviceInfoHosts: List<String> = emptyList(),
    val oathTokenHosts: Set<String> = emptySet(),
    val supportedDeeplinkHosts: List<String> = emptyList(),
    val apps: List<AppAdapter> = localAppAdapters,
    val choosableAppIds: List<String> = emptyList(),
    val defaultAppId: String = "",
    val appPriorities: Map<String, Int> = emptyMap(),
    val appsWithNotifications: List<String> = emptyList(),
    val appsAvailableForChild: List<String> = emptyList(),
    val appsAvailableForImap: List<String> = emptyList(),
    val appsForRestrictedAccounts: List<String> = emptyList(),
    val homeAppId: String = "",
    val prefetchApps: List<String> = emptyList(),
    val prefetchTimeoutHours: Int = 0
)
