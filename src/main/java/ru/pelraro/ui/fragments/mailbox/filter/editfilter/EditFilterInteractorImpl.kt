/*
 * Edits an existing mail filter. On creation it loads the filter by account and id, then copies
 * its senders, destination folder and read flag into the inherited fromEmails and filterState, and
 * publishes the state. On save it compares the edited state with the loaded filter and posts
 * UpdateFilter or Finish, then reports to analytics. currentFilter holds the loaded filter and
 * stays null until a load succeeds.
 */
package ru.pelraro.ui.fragments.mailbox.filter.editfilter

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.entities.Filter
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.fragments.mailbox.filter.MailboxFolderNameProvider
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterInteractor
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterInteractorImpl
import ru.pelraro.util.log.Logger

open class EditFilterInteractorImpl (
    account: String,
    analytics: MailAppAnalytics,
    protected var filterId: String,
    dataManager: DataManager,
    private val mailboxFolderNameProvider: MailboxFolderNameProvider,
    logger: Logger
) : NewFilterInteractorImpl(analytics, account, dataManager, logger),
    EditFilterInteractor {

    /**
     * Replaces the inherited logger with one created under this class's name.
     */
    override val logger = logger.createLogger("EditFilterInteractorImpl")

    override fun onCreate() {
        super.onCreate()
        loadFilter()
    }

    override fun performSave() {
        if (isFilterChanged()) {
            logger.info("Filter was edited, updating filter")
            eventChannel.post(EditFilterInteractor.UpdateFilter(account, filterState, fromEmails, filterId))
        } else {
            logger.info("Filter hasn't been changed")
            eventChannel.post(NewFilterInteractor.Event.Finish)
        }
        // Runs in both branches, with the edited values.
        analytics.editUpdateFilter(filterState.markAsRead, filterState.applyToInbox)
    }

    private var currentFilter: Filter? = null

    protected fun loadFilter() {
        logger.info("Fetching filter from database: account=$account, filterId=$filterId")

        // DataManager hands back a Call, and fetchFilter invokes it with the listener that
        // receives the result.
        dataManager.loadFilter(account, filterId) { call ->
            fetchFilter(call)
        }
    }

    private fun fetchFilter(call: DataManager.Call<DataManager.GetFilterListener>) {
        call.call(object : DataManager.GetFilterListener {
            override fun onFilterLoaded(filter: Filter?) {
                // A null filter counts as a failure: UnableToLoadFilter is posted and filterState
                // is left unchanged.
                if (filter != null) {
                    logger.info("Filter was successfully fetched")
                    applyLoadedFilter(filter)
                } else {
                    logger.info("OnSuccess but filter is null")
                    eventChannel.post(EditFilterInteractor.UnableToLoadFilter)
                }
            }

            // A load error is logged and reported the same way as a missing filter.
            override fun onError() {
                logger.info("Error when tried fetch filter from database")
                eventChannel.post(EditFilterInteractor.UnableToLoadFilter)
            }
        })
    }

    private fun resolveDestFolderName(filter: Filter): String {
        val folderId = filter.destFolder
        val isHasAccounts = dataManager.hasAccount(account)
        // For a meta folder when the account is not found, the name comes from the provider for id
        // 0, or "" if it returns null; otherwise the filter resolves its own name.
        return when {
            ContextualMailBoxFolder.isMetaFolder(folderId) && !isHasAccounts -> mailboxFolderNameProvider.getFolderName(
                0L
            ) ?: ""
            else -> filter.getDestFolderName(dataManager.applicationContext)
        }
    }

    private fun isFilterChanged(): Boolean {
        // True if the folder or read flag differ, if applyToInbox is set, or if the senders
        // differ; e.g. the same folder and flag, applyToInbox false and equal senders give false,
        // so Finish is posted.
        return currentFilter?.destFolder != filterState.folderId ||
                currentFilter?.isRead != filterState.markAsRead ||
                filterState.applyToInbox ||
                !areFromEmailsEqual(fromEmails)
    }

    /**
     * Compares only isFrom values in order, so ["a","b"] and ["b","a"] differ; with no loaded
     * filter the lists count as equal.
     */
    private fun areFromEmailsEqual(emails: List<String>): Boolean {
        return currentFilter?.from
            ?.filter { it.isFrom }?.map { it.value }
            ?.let { from ->
                from == emails
            } ?: true
    }

    private fun applyLoadedFilter(filter: Filter) {
        // Stored first so later isFilterChanged calls compare against this filter.
        currentFilter = filter
        loadFromEmails(filter)
        // copy keeps the other fields, such as applyToInbox.
        filterState = filterState.copy(
            folderId = filter.destFolder,
            folderName = resolveDestFolderName(filter),
            markAsRead = filter.isRead
        )
        publishState()
    }

    private fun loadFromEmails(filter: Filter) {
        val filters = filter.from.filter { it.isFrom }.map { it.value }
        // The list is cleared and refilled in place rather than replaced.
        fromEmails.run { clear(); addAll(filters) }
        // Posted before publishState, so the senders reach the view ahead of the new state.
        eventChannel.post(EditFilterInteractor.FilterFromEmailsLoaded(filters))
    }
}
