package ru.pelraro.search.metasearch.util.analytics

/**
 * The search kind (tab) an analytics event is about; [param] is its value in the events.
 */
enum class AnalyticsVertical(val param: String) {
    ALL("all"),
    CONTACTS("contacts"),
    MAIL("mail"),
    CLOUD("cloud"),
    SITES("web")
}
