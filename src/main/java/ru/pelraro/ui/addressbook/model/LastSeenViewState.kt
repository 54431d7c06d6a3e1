package ru.pelraro.ui.addressbook.model

/**
 * A contact's last-seen line: shown or not, its text and the client it was seen in. The id tells
 * whose line it is; equal states draw the same.
 */
data class LastSeenViewState(
    val id: String?,
    val isShown: Boolean,
    val statusText: String?,
    val client: LastSeenClient?
)
