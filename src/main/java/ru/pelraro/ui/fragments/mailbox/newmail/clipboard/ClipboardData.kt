package ru.pelraro.ui.fragments.mailbox.newmail.clipboard

/**
 * The primary clip: its first non-blank text and when it was copied (milliseconds).
 */
interface ClipboardData {
    val text: String?
    val timestamp: Long
}
