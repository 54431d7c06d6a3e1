package ru.pelraro.ui.addressbook.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.ui.addressbook.model.ContactViewState

/**
 * The address book's row of the contacts written to most.
 */
interface PopularContactsInteractor {

    /** The row's contacts; the account's own address is left out. */
    val contactsChannel: DataChannel<List<ContactViewState>>

    /** Loads the row when the configuration turns it on; the contacts arrive on [contactsChannel]. */
    fun loadContacts()
}
