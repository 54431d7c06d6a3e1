/*
 * Gives the current primary clip as ClipboardData, or null.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.clipboard

interface ClipboardRepository {
    fun getPrimaryClipData(): ClipboardData?
}
