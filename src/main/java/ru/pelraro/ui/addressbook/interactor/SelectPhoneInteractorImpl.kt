package ru.pelraro.ui.addressbook.interactor

import ru.pelraro.config.Configuration
import ru.pelraro.domain.Contact
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.logic.content.ContactDataManager
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.addressbook.base.LastSeenManager

/**
 * The address book opened to pick a phone number: the same data as the address book, kept by the
 * obtainer apart from it.
 */
class SelectPhoneInteractorImpl(
    private val contactDataManager: ContactDataManager,
    private val dataManager: DataManager,
    private val featureSupportProvider: FeatureSupportProvider,
    private val lastSeenManager: LastSeenManager,
    private val executor: CoroutineExecutor,
    private val configuration: Configuration
) : AddressBookInteractorImpl(dataManager, lastSeenManager, executor, contactDataManager, configuration, featureSupportProvider) {

    /** Only the contacts that have a phone number can be picked. */
    override fun filter(contacts: List<Contact>): List<Contact> = contacts.filter { !it.phones.isNullOrEmpty() }
}
