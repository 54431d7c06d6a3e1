/*
 * Names the analytics events for network requests and maps each search result type to its event.
 * Each event's full name is its short name with a common prefix.
 */
package ru.pelraro.search.metasearch.util.analytics

import ru.pelraro.search.metasearch.data.model.SearchResultType

internal enum class AnalyticsNetworkEventName(
    eventName: String,
) {
    HISTORY("history"),
    HISTORY_DELETE("history_delete"),
    SUGGESTS("suggests_full"),
    FULL("search_full"),
    CONTACTS("search_contacts"),
    MAIL("search_mail"),
    SITES("search_sites"),
    CLOUD("search_cloud"),
    ;

    /**
     * For example, CLOUD gives "http_request_search_cloud".
     */
    val fullEventName: String = "http_request_$eventName"

    companion object {
        /**
         * HISTORY_DELETE is never returned here. The when has no else, so any new SearchResultType
         * value needs its own branch.
         */
        fun fromSearchResultType(searchResultDataType: SearchResultType): AnalyticsNetworkEventName =
            when (searchResultDataType) {
                SearchResultType.HISTORY -> HISTORY
                SearchResultType.SUGGESTS -> SUGGESTS
                SearchResultType.FULL -> FULL
                SearchResultType.CONTACTS -> CONTACTS
                SearchResultType.MAIL -> MAIL
                SearchResultType.SITES -> SITES
                SearchResultType.CLOUD -> CLOUD
            }
    }
}
