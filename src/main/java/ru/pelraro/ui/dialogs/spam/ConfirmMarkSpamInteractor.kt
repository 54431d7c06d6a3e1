/*
 * Defines how the spam confirmation logic talks to its view model. The interactor receives an
 * accessor, runs markSpam, sets progressState while work is in progress and sends its outcome as
 * Event values on events. Each Event names one next step for the UI, from running an undoable spam
 * operation to asking for confirmation or exiting.
 */
package ru.pelraro.ui.dialogs.spam

import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.logic.cmd.UndoPreparedListener
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider

interface ConfirmMarkSpamInteractor {
    val events: MutableEventFlow<Event>
    val progressState: MutableStateFlow<Boolean>

    fun setAccessor(accessor: InteractorAccessInvoker)

    fun markSpam(factory: EditorFactory,
                 shouldShowRemoveDialog: Boolean,
                 undoStringProvider: UndoStringProvider,
                 listener: UndoPreparedListener)

    /**
     * Each case carries only what its matching dialog or operation needs, and Exit has no data, so
     * one shared object serves.
     */
    sealed class Event {
        data class SubmitUndoableSpamOperation(
            val factory: EditorFactory,
            val undoStringProvider: UndoStringProvider,
            val listener: UndoPreparedListener) : Event()
        data class ConfirmSpamAndDeleteOperation(
            val factory: EditorFactory,
            val isRemoveAfterSpamNewslettersOnly: Boolean,
            val isRemoveAfterSpamGrantedByDefault: Boolean) : Event()
        data class ConfirmConfidenceInAddressBookSpamOperation(
            val addressBookEmails: Set<String>,
            val factory: EditorFactory) : Event()
        data class ConfirmConfidenceInVerifiedSenderSpamOperation(
            val factory: EditorFactory,
            val mailsCount: Int
        ) : Event()
        object Exit : Event()
    }
}
