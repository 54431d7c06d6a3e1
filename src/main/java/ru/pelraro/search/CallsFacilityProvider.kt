package ru.pelraro.search

/**
 * The host's calls as the search uses them: whether the calls screen may be opened now.
 */
interface CallsFacilityProvider {

    val isCallsEnabled: Boolean
}
