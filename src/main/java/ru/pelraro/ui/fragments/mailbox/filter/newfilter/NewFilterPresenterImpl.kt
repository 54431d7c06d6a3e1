package ru.pelraro.ui.fragments.mailbox.filter.newfilter

import android.os.Bundle
import com.my.mail.R
import ru.pelraro.ui.fragments.mailbox.filter.MailboxFolderNameProvider
import ru.pelraro.utils.StringResolver
import ru.pelraro.utils.rfc822.Rfc822Token

/**
 * Drives the new-filter form: the interactor keeps the form's state and rules, the presenter passes
 * the user's actions to it and shows what it publishes.
 */
open class NewFilterPresenterImpl(
    private val view: NewFilterPresenter.View,
    private val interactor: NewFilterInteractor,
    protected val stringResolver: StringResolver,
    private val mailboxFolderNameProvider: MailboxFolderNameProvider
) : NewFilterPresenter {

    private var account: String = ""

    init {
        interactor.stateChannel.observe { state ->
            view.showFolderName(state.folderName)
            view.setMarkAsRead(state.markAsRead)
            view.setApplyToInbox(state.applyToInbox)
        }
        interactor.saveButtonEnabledChannel.observe { enabled -> view.setSaveButtonEnabled(enabled) }
        interactor.eventChannel.observe { event -> handleEvent(event) }
    }

    protected open fun handleEvent(event: NewFilterInteractor.Event) {
        when (event) {
            is NewFilterInteractor.Event.Finish -> view.finish()
            is NewFilterInteractor.Event.MoveTo -> view.showFolderChooser(event.account)
            is NewFilterInteractor.Event.SaveFilter -> view.createFilter(
                event.account, event.fromEmails, event.filterState.folderId,
                event.filterState.markAsRead, event.filterState.applyToInbox
            )
            is NewFilterInteractor.Event.InvalidEmail ->
                view.showToast(stringResolver.getFormattedString(R.string.filter_invalid_email, event.email))
        }
    }

    /**
     * A saved form wins over the arguments; without one, the senders given in the arguments
     * start the form.
     */
    override fun init(args: Bundle, savedInstanceState: Bundle?) {
        account = args.getString(ARG_ACCOUNT, "")
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_FOLDER_ID)) {
            val state = NewFilterInteractor.FilterState(
                savedInstanceState.getLong(STATE_FOLDER_ID),
                savedInstanceState.getString(STATE_FOLDER_NAME, ""),
                savedInstanceState.getBoolean(STATE_MARK_AS_READ),
                savedInstanceState.getBoolean(STATE_APPLY_TO_INBOX)
            )
            val fromEmails = savedInstanceState.getStringArrayList(STATE_FROM_EMAILS).orEmpty()
            interactor.restoreState(state, fromEmails)
            view.setFromEmails(fromEmails)
        } else {
            args.getStringArray(ARG_FROM_EMAILS)?.toList()?.let { fromEmails ->
                interactor.setFromEmails(fromEmails)
                view.setFromEmails(fromEmails)
            }
        }
    }

    override fun onChooseFolderClicked() {
        interactor.chooseFolder()
    }

    override fun onAddEmailClicked() {
        interactor.loadContacts()
        view.showAddressBook()
    }

    override fun onSaveClicked() {
        interactor.saveFilter()
    }

    /**
     * A folder picked without a name is named by the mailbox (system and meta folders).
     */
    override fun onFolderSelected(folderId: Long, folderName: String) {
        val name = folderName.ifBlank { mailboxFolderNameProvider.getFolderName(folderId).orEmpty() }
        interactor.onFolderChosen(folderId, name)
    }

    override fun onAddressesAdded(addresses: List<Rfc822Token>) {
        interactor.setFromEmails(addresses.mapNotNull { it.address })
    }

    /**
     * A filter belongs to the account of the arguments; nothing on the form depends on the account
     * being switched elsewhere.
     */
    override fun onAccountChanged() {
    }

    override fun onMarkAsReadChanged(checked: Boolean) {
        interactor.toggleMarkAsRead(checked)
    }

    override fun onApplyToInboxChanged(checked: Boolean) {
        interactor.toggleApplyToInbox(checked)
    }

    override fun onContactEmailSelected(email: String) {
        interactor.setFromEmails(interactor.fromEmails + email)
        view.addFromEmail(email)
    }

    override fun onResume() {
        view.setSaveButtonEnabled(interactor.saveButtonEnabledChannel.value == true)
    }

    override fun onBackPressed() {
        view.finish()
    }

    override fun onSaveState(outState: Bundle) {
        val state = interactor.stateChannel.value ?: return
        outState.putLong(STATE_FOLDER_ID, state.folderId)
        outState.putString(STATE_FOLDER_NAME, state.folderName)
        outState.putBoolean(STATE_MARK_AS_READ, state.markAsRead)
        outState.putBoolean(STATE_APPLY_TO_INBOX, state.applyToInbox)
        outState.putStringArrayList(STATE_FROM_EMAILS, ArrayList(interactor.fromEmails))
    }

    override fun onFilterAdded() {
        interactor.onFilterSaved()
    }

    /**
     * The save item exists only once the menu is built, so its state is set again then.
     */
    override fun onPrepareMenu() {
        view.setSaveButtonEnabled(interactor.saveButtonEnabledChannel.value == true)
    }

    /**
     * A delete in an empty field with no address left clears what remains of the input.
     */
    override fun onFirstCharDeleted() {
        if (interactor.fromEmails.isEmpty()) {
            view.resetFromInput()
        }
    }

    /**
     * The suggestions changed source; the addresses of the form stay as they are.
     */
    override fun onAddressAdapterUpdated() {
        view.setSaveButtonEnabled(interactor.saveButtonEnabledChannel.value == true)
    }

    companion object {
        private const val ARG_ACCOUNT = "account_name"
        private const val ARG_FROM_EMAILS = "from_emails"
        private const val STATE_FOLDER_ID = "filter_folder_id"
        private const val STATE_FOLDER_NAME = "filter_folder_name"
        private const val STATE_MARK_AS_READ = "filter_mark_as_read"
        private const val STATE_APPLY_TO_INBOX = "filter_apply_to_inbox"
        private const val STATE_FROM_EMAILS = "filter_from_emails"
    }
}
