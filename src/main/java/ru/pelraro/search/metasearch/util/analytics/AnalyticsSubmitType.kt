package ru.pelraro.search.metasearch.util.analytics

/**
 * How a query was submitted: the keyboard's action key, the search icon, a suggest, a history
 * entry or the "show all results" button; [param] is its value in the events.
 */
enum class AnalyticsSubmitType(val param: String) {
    KEYBOARD("keyboard"),
    SEARCH_ICON("search_icon"),
    SUGGEST("suggest"),
    HISTORY("history"),
    ALL_RESULTS("all_results")
}
