package ru.pelraro.ui.addressbook.interactor

/**
 * The address book's data for its presenter: the account's contacts and their last-seen state.
 * Nothing reads it through this type yet; its members come with the address book presenter.
 */
interface AddressBookInteractor
