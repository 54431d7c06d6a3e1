/*
 * Supplies the flags and services the adapter reads to build Metasearch, pick capabilities and
 * route navigation.
 */
package ru.pelraro.search

interface SearchHost {

    val isIdSearchEnabled: Boolean

    val isMailFiltersEnabled: Boolean

    val isOfflineSearchEnabled: Boolean

    val isCloudEnabled: Boolean

    val isWebSearchEnabled: Boolean

    val isMailEnabled: Boolean

    val callsFacilityProvider: CallsFacilityProvider

    val navigator: SearchNavigator
}
