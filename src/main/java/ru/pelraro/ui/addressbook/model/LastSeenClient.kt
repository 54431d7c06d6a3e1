package ru.pelraro.ui.addressbook.model

/**
 * Where a contact was last seen: the web mail or the mobile app.
 */
enum class LastSeenClient {
    WEB,
    MOBILE
}
