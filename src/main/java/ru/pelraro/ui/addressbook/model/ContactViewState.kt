package ru.pelraro.ui.addressbook.model

import ru.pelraro.domain.Contact

/**
 * One row of the address book: the contact and its last-seen line.
 */
data class ContactViewState(
    val contact: Contact,
    val lastSeenInfo: LastSeenViewState
)
