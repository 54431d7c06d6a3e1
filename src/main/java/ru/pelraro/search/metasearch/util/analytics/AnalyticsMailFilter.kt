package ru.pelraro.search.metasearch.util.analytics

/**
 * A mail filter chip as the events name it (toAnalyticsMailFilter maps the chips to it).
 */
enum class AnalyticsMailFilter(val param: String) {
    ALL("all"),
    TO("to"),
    FROM("from"),
    SUBJECT("subject"),
    MORE("more")
}
