package ru.pelraro.ui.addressbook.presenter

import ru.pelraro.logic.content.Permission
import ru.pelraro.ui.addressbook.interactor.AddressBookInteractor
import ru.pelraro.ui.addressbook.model.ContactViewState

/**
 * The address book: builds the list as the interactor says it is drawn, shows the contacts it
 * loads (the empty state for none), asks for the contacts permission when it is missing, and
 * passes on the last-seen lines of the contacts on screen.
 */
class AddressBookPresenterImpl(
    private val view: AddressBookPresenter.View,
    private val interactor: AddressBookInteractor,
    private val delegate: AddressBookPresenter.PermissionsDelegate
) : AddressBookPresenter {

    init {
        interactor.getViewConfig().run {
            view.createView(accounts, callableDomains, isEmailToMyselfSuggestionEnabled, isShowEmailLine,
                isWithLastSeenInfo, isWithCallsPromoPlate)
        }
        interactor.contactsChannel.observe { contacts -> onContactsLoaded(contacts) }
        interactor.lastSeenChannel.observe { contacts -> view.showLastSeenContacts(contacts) }
    }

    private fun onContactsLoaded(contacts: List<ContactViewState>) {
        view.hideProgress()
        if (contacts.isEmpty()) {
            view.showEmptyState()
        } else {
            view.showViewState(contacts)
        }
    }

    /** The stored contacts load in any case; without the permission the device's are left out and asked for. */
    override fun loadContacts() {
        if (!delegate.hasPermission(Permission.READ_CONTACTS)) {
            view.showPermissionRationale()
        }
        view.showProgress()
        interactor.loadContacts()
    }

    override fun onSearchClicked() {
        view.openSearch()
    }

    override fun updateContacts(contacts: List<ContactViewState>) {
        interactor.loadLastSeen(contacts)
    }
}
