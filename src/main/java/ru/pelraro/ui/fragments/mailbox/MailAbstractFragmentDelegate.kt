/*
 * Connects a mails fragment's edit view model to that fragment's action launcher. Each action
 * dialog the view model emits is routed by its type to one launcher call, which gets the dialog's
 * editor factory and, where the type has them, its folder id and undo text provider.
 */
package ru.pelraro.ui.fragments.mailbox

import androidx.fragment.app.viewModels
import kotlin.Lazy
import ru.pelraro.march.viewmodel.observe
import ru.pelraro.ui.fragments.mailbox.ActionDialog.Delete
import ru.pelraro.ui.fragments.mailbox.ActionDialog.MarkSpam
import ru.pelraro.ui.fragments.mailbox.ActionDialog.MarkUnspam
import ru.pelraro.ui.fragments.mailbox.ActionDialog.MarkWithAgreement
import ru.pelraro.ui.fragments.mailbox.ActionDialog.MoveToArchive
import ru.pelraro.ui.fragments.mailbox.ActionDialog.MoveToFolder
import ru.pelraro.ui.fragments.mailbox.ActionDialog.MoveToTrash
import ru.pelraro.ui.fragments.mailbox.ActionDialog.MoveToTrashWithMetathreads

class MailAbstractFragmentDelegate(private val fragment: MailsAbstractFragment) {

    /**
     * viewModels() only builds the lazy holder; the fragment-scoped EditViewModel is created or
     * fetched on the first read of viewModel.
     */
    private val viewModelLazy: Lazy<EditViewModel> = fragment.viewModels()
    val viewModel: EditViewModel get() = viewModelLazy.value

    fun observe() {
        // The launcher is read once, when observe runs, and the handler below keeps it, so a
        // launcher set on editModeController later is not used by this observer.
        val mailMessagesActionsLauncher = fragment.editModeController.actionLauncher
        fragment.observe(viewModel.getActionDialogs()) {
            // Archive, move to folder and move to trash also pass the dialog's folderId; move to
            // trash with metathreads passes only the editor factory.
            when (it) {
                is MarkSpam -> mailMessagesActionsLauncher.spam(it.editorFactory, it.undoStringProvider)
                is Delete -> mailMessagesActionsLauncher.delete(it.editorFactory, it.undoStringProvider)
                is MarkUnspam -> mailMessagesActionsLauncher.unspam(it.editorFactory, it.undoStringProvider)
                is MoveToArchive ->
                    mailMessagesActionsLauncher.archive(it.folderId, it.editorFactory, it.undoStringProvider)
                is MoveToFolder ->
                    mailMessagesActionsLauncher.moveToFolder(it.folderId, it.editorFactory, it.undoStringProvider)
                is MoveToTrash ->
                    mailMessagesActionsLauncher.moveToTrash(it.folderId, it.editorFactory, it.undoStringProvider)
                is MoveToTrashWithMetathreads ->
                    mailMessagesActionsLauncher.moveToTrashWithMetathreads(it.editorFactory)
                is MarkWithAgreement -> {
                    // This is the only branch that passes the mark operation and no undo text.
                    mailMessagesActionsLauncher.markWithAgreement(it.method, it.editorFactory)
                }
            }
        }
    }
}
