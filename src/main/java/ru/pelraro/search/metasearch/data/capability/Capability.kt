package ru.pelraro.search.metasearch.data.capability

/**
 * What the search can look in and show. The search fragment's arguments carry them as ordinals.
 */
enum class Capability {
    MAIL,
    MAIL_HISTORY,
    WEB_HISTORY,
    SUGGESTS,
    AUTO_COMPLETE_SUGGESTS,
    CONTACTS,
    SITES,
    SPELLCHECKER,
    CLOUD
}
