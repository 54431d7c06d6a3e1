/*
 * Holds the filter being edited (target folder, two flags and the sender addresses) and
 * republishes it with a save-enabled flag after every change. The toggle, folder and email setters
 * each update the state and then call publishState. saveFilter validates the data and posts either
 * InvalidEmail or SaveFilter, and the later onFilterSaved call posts Finish. restoreState replaces
 * the state and the emails together.
 */
package ru.pelraro.ui.fragments.mailbox.filter.newfilter

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.Authenticator
import ru.pelraro.data.provider.ContactsProvider
import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.util.log.Logger
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterInteractor.Event
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterInteractor.FilterState

open class NewFilterInteractorImpl(
    protected val analytics: MailAppAnalytics,
    protected val account: String,
    protected val dataManager: DataManager,
    logger: Logger
) : Interactor(), NewFilterInteractor {
    override val eventChannel: DataChannel<NewFilterInteractor.Event> = createEventChannel()
    override val stateChannel: DataChannel<NewFilterInteractor.FilterState> = createChannel()
    override val saveButtonEnabledChannel: DataChannel<Boolean> = createChannel()
    protected open val logger: Logger = logger.createLogger("NewFilterInteractorImpl")
    /**
     * A folder id of -1 means no folder is chosen yet, and canSaveFilter refuses to save while it
     * holds.
     */
    protected var filterState: FilterState = FilterState(-1L, "", false, false)
    /**
     * This same list instance is kept for the whole lifetime; setFromEmails clears and refills it
     * instead of replacing it.
     */
    override val fromEmails: ArrayList<String> = arrayListOf()

    protected open fun performSave() {
        logger.info("Valid user info, saving filter. " +
                "State: $filterState, fromEmail: $fromEmails")
        eventChannel.post(Event.SaveFilter(account, filterState, fromEmails))
        analytics.saveFilter(filterState.markAsRead, filterState.applyToInbox)
    }

    override fun restoreState(filterState: FilterState, fromEmails: List<String>) {
        logger.info("Restoring state. Provided state: $filterState. " +
                "From emails = ${fromEmails.joinToString(", ")}")
        this.filterState = filterState
        // setFromEmails also publishes, so filterState has to be assigned first or the old state
        // would be posted.
        setFromEmails(fromEmails)
    }

    override fun onFilterSaved() {
        logger.info("Filter is saved successfully")
        eventChannel.post(Event.Finish)
    }

    override fun saveFilter() {
        logger.info("Try save filter: $filterState")
        val invalidEmailFromField = findInvalidEmail()
        // A bad address takes priority over the other checks; otherwise saving happens only if
        // canSaveFilter passes, and if it fails nothing is posted at all.
        if (invalidEmailFromField != null) eventChannel.post(Event.InvalidEmail(invalidEmailFromField))
        else if (canSaveFilter()) performSave()
    }

    private fun findInvalidEmail(): String? {
        return fromEmails.find { !Authenticator.MailAddressValidator.isValid(it) }
    }

    private fun allEmailsValid() = findInvalidEmail() == null

    /**
     * Requires at least one sender, a chosen folder id and every address passing the validator.
     */
    protected fun canSaveFilter() =
        fromEmails.isNotEmpty() && filterState.folderId != -1L && allEmailsValid()

    /**
     * Differs from canSaveFilter: it checks the folder name rather than the id and skips address
     * validation, so an enabled button can still end in an InvalidEmail event.
     */
    private fun isSaveAllowed(filterState: FilterState, fromEmails: List<String>) =
        filterState.folderName.isNotBlank() && fromEmails.isNotEmpty()

    override fun loadContacts() {
        // Only clears the cached login for the contacts provider authority; no contacts are
        // returned here.
        dataManager.clearLoginCache(ContactsProvider.authority)
    }

    override fun toggleMarkAsRead(current: Boolean) {
        logger.info("Mark as read request, was $current, became ${!current}")
        // The new value comes from the caller's argument, not the stored flag, so passing
        // current=false always stores true.
        filterState = filterState.copy(markAsRead = !current)
        publishState()
    }

    override fun toggleApplyToInbox(current: Boolean) {
        logger.info("Apply to inbox request, was $current, became ${!current}")
        filterState = filterState.copy(applyToInbox = !current)
        publishState()
    }

    override fun onFolderChosen(folderId: Long, folderName: String) {
        logger.info("Chosen folder id = $folderId, name = $folderName")
        filterState = filterState.copy(folderId = folderId, folderName = folderName)
        publishState()
    }

    override fun chooseFolder() {
        logger.info("Choosing folder for filter")
        eventChannel.post(Event.MoveTo(account))
    }

    override fun setFromEmails(fromEmails: List<String>) {
        logger.info("New from emails: ${fromEmails.joinToString(", ")}")
        this.fromEmails.run {
            clear()
            addAll(fromEmails)
        }
        publishState()
    }

    /**
     * The state is posted before the button flag, and both are posted on every change, even when
     * nothing differs.
     */
    protected fun publishState() {
        stateChannel.post(filterState)
        val saveButtonEnabled = isSaveAllowed(filterState, fromEmails)
        saveButtonEnabledChannel.post(saveButtonEnabled)
        logger.info("Posting current state: $filterState, " +
                "fromEmails=$fromEmails, saveButtonEnabled=$saveButtonEnabled")
    }
}
