package ru.pelraro.logic.content

/**
 * The kind of item a mail list entry refers to.
 */
enum class MailEntityType {
    MESSAGE,
    THREAD,
    META_THREAD
}
