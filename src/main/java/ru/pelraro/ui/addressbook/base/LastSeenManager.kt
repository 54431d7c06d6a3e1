package ru.pelraro.ui.addressbook.base

/**
 * Tells when contacts were last seen online; the address book shows the last-seen lines only
 * while it is enabled.
 */
interface LastSeenManager {
    fun isEnabled(): Boolean
}
