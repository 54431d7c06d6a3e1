/*
 * Presents the edit-filter screen. After the parent handles each interactor event, it shows a
 * toast when the filter fails to load, passes an updated filter to the view, or fills in the
 * loaded senders.
 */
package ru.pelraro.ui.fragments.mailbox.filter.editfilter

import com.my.mail.R
import ru.pelraro.ui.fragments.mailbox.filter.MailboxFolderNameProvider
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterInteractor
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterPresenterImpl
import ru.pelraro.utils.StringResolver

class EditFilterPresenterImpl(view: EditFilterPresenter.View, interactor: EditFilterInteractor, mailboxFolderNameProvider : MailboxFolderNameProvider, stringResolver: StringResolver) :
    NewFilterPresenterImpl(view, interactor, stringResolver, mailboxFolderNameProvider), EditFilterPresenter {

    /**
     * Keeps the constructor view under its EditFilterPresenter.View type so updateFilterView can
     * be called.
     */
    private val filterView = view

    override fun handleEvent(event: NewFilterInteractor.Event) {
        // The parent handles every event first; events not matched below get only the parent's
        // handling.
        super.handleEvent(event)
        when (event) {
            is EditFilterInteractor.UnableToLoadFilter -> filterView.showToast(stringResolver.getString(R.string.unable_to_load_filter))
            is EditFilterInteractor.UpdateFilter ->
                filterView.updateFilterView(
                    event.account,
                    event.fromEmails,
                    event.filterState.folderId,
                    event.filterState.markAsRead,
                    event.filterState.applyToInbox,
                    event.filterId
                )
            is EditFilterInteractor.FilterFromEmailsLoaded -> {
                filterView.setFromEmails(event.fromEmails)
            }
        }
    }
}
