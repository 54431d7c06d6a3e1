package ru.pelraro.ui.addressbook

import android.app.Activity
import ru.pelraro.ui.addressbook.model.ContactViewState

/**
 * What the address book list does with a contact: select it, call it, or write to oneself. The
 * host activity implements it, or a listener travels in the fragment's arguments.
 */
interface AddressBookFragmentListener {
    fun onContactSelected(contact: ContactViewState, activity: Activity?)

    fun onCallContact(contact: ContactViewState, activity: Activity?)

    fun onMailToMyselfClicked()
}
