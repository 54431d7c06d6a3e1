package ru.pelraro.ui.addressbook.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.ui.addressbook.model.ContactViewState

/**
 * The address book's data for its presenter: the contacts, the last-seen lines of the contacts on
 * screen, and how the list is drawn.
 */
interface AddressBookInteractor {
    val contactsChannel: DataChannel<List<ContactViewState>>

    val lastSeenChannel: DataChannel<List<ContactViewState>>

    fun getViewConfig(): ViewConfig

    fun loadContacts()

    fun loadLastSeen(contacts: List<ContactViewState>)

    data class ViewConfig(
        val accounts: Set<String>,
        val callableDomains: Set<String>,
        val isEmailToMyselfSuggestionEnabled: Boolean,
        val isShowEmailLine: Boolean,
        val isWithLastSeenInfo: Boolean,
        val isWithCallsPromoPlate: Boolean
    )
}
