package ru.pelraro.search.metasearch.ui

/**
 * The screen the search was opened from; it is passed in fragment arguments as a Serializable.
 */
enum class OpenedFrom {
    MAIL,
    CLOUD,
    CONTACTS
}
