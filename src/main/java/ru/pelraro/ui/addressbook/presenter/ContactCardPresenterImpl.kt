/*
 * Builds the whole card once, at construction, by handing the view its title, detail rows, action
 * buttons and option list in that order; after that it only answers the view's callbacks. Every
 * row, action and option is derived from the interactor's ContactInfo, and every label comes from
 * the interactor's string lookup. Options carry a private kind, so a picked option is dispatched
 * by that kind rather than by its wording. Each action pick is reported to analytics before the
 * view is told.
 */
package ru.pelraro.ui.addressbook.presenter

import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.ui.addressbook.card.PersonOptionItem
import ru.pelraro.ui.addressbook.interactor.ContactInfoInteractor
import ru.pelraro.ui.addressbook.model.Action
import ru.pelraro.ui.addressbook.model.AdditionalInfoItem
import ru.pelraro.ui.addressbook.model.MainInfoItem

/**
 * Fills the contact card for one person: the name, the details (address, phones, company, job,
 * postal address), the actions (write, call) and the options (letters and files from the person,
 * call, save the contact, a filter); each pick becomes what the view does. Without an address
 * the options that need one are drawn inactive.
 */
class ContactCardPresenterImpl(
    private val view: ContactCardPresenter.View,
    private val interactor: ContactInfoInteractor,
    private val analytics: MailAppAnalytics
) : ContactCardPresenter {

    /**
     * The tag each option is dispatched on, so handling does not depend on the localized title
     * text.
     */
    private enum class OptionKind { LETTERS, FILES, CALL, VIDEO_CALL, SAVE, FILTER }

    /**
     * Only items built by options() are of this type, so only they reach a branch of
     * onPersonOptionClicked.
     */
    private class Option(title: String, isActive: Boolean, val kind: OptionKind) : PersonOptionItem(title, isActive)

    private val contact = interactor.contactInfo

    /**
     * Runs during construction, so the view must be able to take these calls as soon as the
     * presenter is made. An empty details list hides the block instead of showing an empty one.
     */
    init {
        view.setTitle(contact.name)
        val details = detailRows()
        if (details.isEmpty()) view.hideAdditionalInfo() else view.setAdditionalInfo(details)
        view.setActions(actions())
        view.setPersonOptions(options())
    }

    private fun detailRows(): List<AdditionalInfoItem> {
        val rows = mutableListOf<AdditionalInfoItem>()
        // Row order is the email address, then every phone, then company, job title and postal
        // address. Empty strings give no row, so a contact with only phones starts with a phone
        // row.
        contact.email?.takeIf { it.isNotEmpty() }?.let { rows.add(MainInfoItem.Mail(interactor.getString(R.string.email), it)) }
        contact.phones?.forEach { rows.add(MainInfoItem.Phone(interactor.getString(R.string.phone_number), it.phoneNumber)) }
        contact.company?.takeIf { it.isNotEmpty() }?.let { rows.add(AdditionalInfoItem(interactor.getString(R.string.contact_card_company), it)) }
        contact.jobTitle?.takeIf { it.isNotEmpty() }?.let { rows.add(AdditionalInfoItem(interactor.getString(R.string.contact_card_job_title), it)) }
        contact.address?.takeIf { it.isNotEmpty() }?.let { rows.add(AdditionalInfoItem(interactor.getString(R.string.contact_card_address), it)) }
        return rows
    }

    private fun actions(): List<Action> {
        val actions = mutableListOf<Action>()
        if (!contact.email.isNullOrEmpty()) {
            actions.add(Action.ExtraWriteEmail)
            actions.add(Action.CopyEmail)
        }
        // Only the first phone gets the call and copy buttons. For example, phones [A, B] give
        // PhoneCall(A) and CopyPhone(A); B is still reachable through its detail row.
        contact.phones?.firstOrNull()?.let {
            actions.add(Action.PhoneCall(it.phoneNumber))
            actions.add(Action.CopyPhone(it.phoneNumber))
        }
        return actions
    }

    private fun options(): List<PersonOptionItem> {
        val hasEmail = !contact.email.isNullOrEmpty()
        val options = mutableListOf<PersonOptionItem>(
            Option(interactor.getString(R.string.contact_card_option_letters), hasEmail, OptionKind.LETTERS),
            Option(interactor.getString(R.string.contact_card_option_files), hasEmail, OptionKind.FILES)
        )
        // Call options appear only when calls are enabled, and even then they stay inactive
        // without an address.
        if (interactor.isCallsEnabled()) {
            options.add(Option(interactor.getString(R.string.contact_card_option_call), hasEmail, OptionKind.CALL))
            options.add(Option(interactor.getString(R.string.contact_card_option_video_call), hasEmail, OptionKind.VIDEO_CALL))
        }
        options.add(Option(interactor.getString(R.string.contact_card_option_save), true, OptionKind.SAVE))
        // Filter needs both an address and a signed-in account, while Save is active for every
        // contact.
        options.add(Option(interactor.getString(R.string.contact_card_option_filter),
            hasEmail && interactor.getAccountName() != null, OptionKind.FILTER))
        return options
    }

    override fun onActionClicked(action: Action) {
        analytics.contactInfoActionClicked(action.analyiticEvent, FROM)
        // A missing address becomes an empty string; the email buttons are only added when an
        // address exists.
        val email = contact.email.orEmpty()
        // The write target is "Name <address>", or just the address when the name is empty. For
        // example, name "Ann" and address a@b give "Ann <a@b>".
        when (action) {
            is Action.CopyEmail -> view.copyEmail(email)
            is Action.ExtraWriteEmail -> view.writeEmail(if (contact.name.isEmpty()) email else "${contact.name} <$email>")
            is Action.CopyPhone -> view.copyPhone(action.phone)
            is Action.PhoneCall -> view.callPhone(action.phone)
        }
    }

    override fun onPersonOptionClicked(optionItem: PersonOptionItem) {
        // Foreign or inactive items return early, so tapping a dimmed option does nothing.
        val option = optionItem as? Option ?: return
        if (!option.isActive) {
            return
        }
        val email = contact.email.orEmpty()
        when (option.kind) {
            OptionKind.LETTERS -> view.openLetters(email)
            OptionKind.FILES -> view.openFiles(email)
            OptionKind.CALL -> view.startCall(false, contact, null)
            OptionKind.VIDEO_CALL -> view.startCall(true, contact, null)
            OptionKind.SAVE -> view.showSavedContact(contact)
            // The account is read again at tap time; if there is none by then, no window opens.
            OptionKind.FILTER -> interactor.getAccountName()?.let { view.showFilterWindow(it, email) }
        }
    }

    override fun onMainInfoClicked(item: MainInfoItem) {
        when (item) {
            is MainInfoItem.Mail -> view.showEmailActions()
            is MainInfoItem.Phone -> view.showPhoneActions(item.value)
        }
    }

    companion object {
        /**
         * The source name sent with every action event from this card.
         */
        private const val FROM = "contact_card"
    }
}
