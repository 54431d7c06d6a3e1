package ru.pelraro.ui.fragments.mailbox.fastreply

/**
 * Which parts of the fast reply a screen offers: the carousel of smart replies, the edit field,
 * both, or none. EDIT_ONLY_CONST keeps the edit field without ever switching to the carousel.
 */
enum class FastReplyMode {
    BOTH,
    CAROUSEL_ONLY,
    EDIT_ONLY,
    EDIT_ONLY_CONST,
    NONE
}
