package ru.pelraro.ui.addressbook.presenter

import ru.pelraro.logic.content.Permission
import ru.pelraro.ui.addressbook.model.ContactViewState

/**
 * The address book screen: loads the contacts (asking for the contacts permission when needed),
 * keeps the contacts on screen up to date and opens the search.
 */
interface AddressBookPresenter {

    fun loadContacts()

    fun onSearchClicked()

    /**
     * The contacts now visible on screen, so that their details (last seen) are refreshed.
     */
    fun updateContacts(contacts: List<ContactViewState>)

    /**
     * Lets the presenter ask about a permission without depending on the view.
     */
    interface PermissionsDelegate {
        fun hasPermission(permission: Permission): Boolean
    }

    interface View {
        fun createView(
            accounts: Set<String>,
            callableDomains: Set<String>,
            isEmailToMyselfSuggestionConfigEnabled: Boolean,
            isShowEmailLineInAddressBook: Boolean,
            isWithLastSeenInfo: Boolean,
            isWithCallsPromoPlate: Boolean
        )

        fun openSearch()

        fun showViewState(contacts: List<ContactViewState>)

        fun showLastSeenContacts(contacts: List<ContactViewState>)

        fun showPermissionRationale()

        fun showProgress()

        fun hideProgress()

        fun showEmptyState()
    }
}
