package ru.pelraro.ui.addressbook.interactor

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.domain.Contact
import ru.pelraro.interactor.MostPriorityContactsInteractor
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.addressbook.model.ContactViewState
import ru.pelraro.ui.addressbook.model.LastSeenViewState

/**
 * The popular contacts row: the contacts come from the priority contacts interactor, the row's
 * switch and size from the configuration's popular contacts section. Each load reports how many
 * contacts were asked for and how many the row shows.
 */
class PopularContactsInteractorImpl(
    private val mostPriorityContactsInteractor: MostPriorityContactsInteractor,
    private val config: Configuration.PopularContactSectionConfig,
    private val analytics: MailAppAnalytics
) : Interactor(), PopularContactsInteractor {

    override val contactsChannel: DataChannel<List<ContactViewState>> = createStateChannel()

    override fun onCreate() {
        mostPriorityContactsInteractor.getState().observe { state -> onContactsLoaded(state) }
    }

    override fun loadContacts() {
        if (config.isEnabled) {
            // One more than shown, in case the account's own address is among them.
            mostPriorityContactsInteractor.requestContacts(config.contactsAmount + 1)
        }
    }

    private fun onContactsLoaded(state: MostPriorityContactsInteractor.State) {
        val contacts = state.contacts.orEmpty()
            .filter { !it.email.equals(state.account, ignoreCase = true) }
            .take(config.contactsAmount)
            .map { model ->
                val contact = Contact().apply {
                    email = model.email
                    displayName = model.displayName
                }
                ContactViewState(contact, LastSeenViewState(null, false, null, null))
            }
        analytics.onPopularContactsShowed(config.contactsAmount, contacts.size)
        contactsChannel.post(contacts)
    }
}
