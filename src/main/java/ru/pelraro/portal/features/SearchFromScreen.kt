package ru.pelraro.portal.features

/**
 * The screen the search was opened from.
 */
enum class SearchFromScreen {
    MAIL,
    CONTACTS,
    CLOUD
}
