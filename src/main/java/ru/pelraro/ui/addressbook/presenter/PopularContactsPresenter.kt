package ru.pelraro.ui.addressbook.presenter

import ru.pelraro.ui.addressbook.model.ContactViewState

/**
 * The address book's row of the contacts written to most.
 */
interface PopularContactsPresenter {

    fun loadContacts()

    interface View {
        fun showContacts(contacts: List<ContactViewState>)
    }
}
