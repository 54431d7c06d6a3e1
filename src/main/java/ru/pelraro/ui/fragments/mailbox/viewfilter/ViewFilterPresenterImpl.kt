/*
 * Connects the interactor's channels to the view. State updates refresh the displayed fields, and
 * events trigger navigation, address display or an error toast. User actions are forwarded
 * straight to the interactor.
 */
package ru.pelraro.ui.fragments.mailbox.viewfilter

import com.my.mail.R
import ru.pelraro.ui.fragments.mailbox.filter.editfilter.EditFilterInteractor
import ru.pelraro.utils.StringResolver

class ViewFilterPresenterImpl(
    private val view: ViewFilterPresenter.View,
    private val interactor: ViewFilterInteractor,
    private val stringResolver: StringResolver
) : ViewFilterPresenter {

    init {
        // Every state update redraws the folder name, checkbox and addresses; the addresses come
        // from interactor.fromEmails, not from the state.
        interactor.stateChannel.observe { state ->
            view.showFolderName(state.folderName)
            view.setMarkAsRead(state.markAsRead)
            view.showFromEmails(interactor.fromEmails)
        }

        // Used as a statement with no else branch, so any event type not listed here is ignored.
        interactor.eventChannel.observe { event ->
            when (event) {
                is ViewFilterInteractor.EditFilter -> view.openEditFilterScreen()
                is EditFilterInteractor.FilterFromEmailsLoaded -> view.showFromEmails(event.fromEmails)
                is EditFilterInteractor.UnableToLoadFilter -> view.showToast(stringResolver.getString(R.string.unable_to_load_filter))
            }
        }
    }

    override fun onEditClicked() {
        interactor.editFilter()
    }

    override fun updateFilterId(newFilterId: String) {
        interactor.onNewFilterId(newFilterId)
    }
}
