package ru.pelraro.search.metasearch.util.analytics

/**
 * A group action applied to the letters selected in the search results; [param] is its value in
 * the events.
 */
enum class SelectActionType(val param: String) {
    DELETE("delete"),
    READ("read"),
    UNREAD("unread"),
    FLAG("flag"),
    UNFLAG("unflag"),
    SPAM("spam"),
    UNSPAM("unspam"),
    ARCHIVE("archive"),
    MOVE("move")
}
