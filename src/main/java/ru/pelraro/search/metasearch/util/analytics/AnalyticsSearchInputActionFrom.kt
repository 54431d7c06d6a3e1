package ru.pelraro.search.metasearch.util.analytics

/**
 * Which load a search input action started; [param] is its value in the events (see
 * searchInputFromParam, which reports SEARCH_SITES as "sites").
 */
enum class AnalyticsSearchInputActionFrom(val param: String) {
    SEARCH_ALL("search_all"),
    SEARCH_CONTACTS("search_contacts"),
    SEARCH_MAIL("search_mail"),
    SEARCH_CLOUD("search_cloud"),
    SEARCH_SITES("search_sites"),
    SEARCH_HISTORY("history"),
    SEARCH_SUGGEST("suggest")
}
