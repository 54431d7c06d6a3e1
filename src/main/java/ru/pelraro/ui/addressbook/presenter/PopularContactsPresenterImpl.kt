package ru.pelraro.ui.addressbook.presenter

import ru.pelraro.ui.addressbook.interactor.PopularContactsInteractor

/**
 * Shows the popular contacts row: every list the interactor posts goes to the view.
 */
class PopularContactsPresenterImpl(
    private val view: PopularContactsPresenter.View,
    private val interactor: PopularContactsInteractor
) : PopularContactsPresenter {

    init {
        interactor.contactsChannel.observe { contacts -> view.showContacts(contacts) }
    }

    override fun loadContacts() {
        interactor.loadContacts()
    }
}
