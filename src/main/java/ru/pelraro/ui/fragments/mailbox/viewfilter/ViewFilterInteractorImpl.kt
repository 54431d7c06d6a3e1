/*
 * Reuses the edit-filter interactor's loading for read-only viewing. editFilter only posts
 * EditFilter on the inherited event channel. onNewFilterId replaces the inherited filterId and
 * reloads, so the state that follows reflects the updated filter.
 */
package ru.pelraro.ui.fragments.mailbox.viewfilter

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.fragments.mailbox.filter.MailboxFolderNameProvider
import ru.pelraro.ui.fragments.mailbox.filter.editfilter.EditFilterInteractorImpl
import ru.pelraro.util.log.Logger

class ViewFilterInteractorImpl(
    account: String,
    analytics: MailAppAnalytics,
    filterId: String,
    dataManager: DataManager,
    mailboxFolderNameProvider: MailboxFolderNameProvider,
    logger: Logger
) : ViewFilterInteractor, EditFilterInteractorImpl(
    account,
    analytics,
    filterId,
    dataManager,
    mailboxFolderNameProvider,
    logger
) {

    /**
     * Overrides the inherited logger with one created under this class's tag.
     */
    override val logger: Logger = logger.createLogger("ViewFilterInteractorImpl")

    override fun editFilter() {
        eventChannel.post(ViewFilterInteractor.EditFilter)
    }

    override fun onNewFilterId(newFilterId: String) {
        filterId = newFilterId
        loadFilter()
    }
}
