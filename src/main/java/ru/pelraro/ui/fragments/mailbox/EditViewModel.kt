/*
 * Turns mailbox edit actions into dialog requests. Each show method wraps its arguments in an
 * ActionDialog subtype and assigns it to one MutableEventFlow, which the screen reads through
 * getActionDialogs. moveMetaThreads first puts the given meta threads into the EditorFactory, then
 * uses the confirm setting to choose between the two trash dialogs. markWithInteractor skips
 * dialogs and hands the mark straight to MarkOperationsInteractor.
 */
package ru.pelraro.ui.fragments.mailbox

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.ui.fragments.mailbox.mailview.MarkOperationsInteractor

@HiltViewModel
class EditViewModel @Inject constructor(
    private val markOperationsInteractor: MarkOperationsInteractor,
    private val configRepository: ConfigurationRepository
) : ViewModel() {
    /**
     * Shared by every show method below; getActionDialogs returns this same mutable object, not a
     * read-only view of it.
     */
    private val actionDialogs = MutableEventFlow<ActionDialog>()

    fun showMoveToArchiveDialog(editorFactory: EditorFactory, undoStringProvider: UndoStringProvider, folderId: Long) {
        actionDialogs.value = ActionDialog.MoveToArchive(folderId, editorFactory, undoStringProvider)
    }

    fun showDeleteDialog(editorFactory: EditorFactory, undoStringProvider: UndoStringProvider) {
        actionDialogs.value = ActionDialog.Delete(editorFactory, undoStringProvider)
    }

    fun getActionDialogs() = actionDialogs

    fun isConfirmEnabled(): Boolean = configRepository.getConfiguration().isConfirmEnabled()

    fun markWithInteractor(editorFactory: EditorFactory, markOperation: MarkOperation, accessor: InteractorAccessInvoker) {
        markOperationsInteractor.markMessage(accessor, editorFactory, markOperation)
    }

    fun showMarkSpamDialog(editorFactory: EditorFactory, undoStringProvider: UndoStringProvider) {
        actionDialogs.value = ActionDialog.MarkSpam(editorFactory, undoStringProvider)
    }

    fun showMarkUnspamDialog(editorFactory: EditorFactory, undoStringProvider: UndoStringProvider) {
        actionDialogs.value = ActionDialog.MarkUnspam(editorFactory, undoStringProvider)
    }

    fun showMarkWithAgreementDialog(method: MarkOperation, editorFactory: EditorFactory) {
        actionDialogs.value = ActionDialog.MarkWithAgreement(method, editorFactory)
    }

    fun moveMetaThreads(metaThreads: List<MetaThread>, folderId: Long, editorFactory: EditorFactory,
                        undoStringProvider: UndoStringProvider) {
        // An empty list leaves any meta threads already set on the factory in place, so
        // hasMetaThreads below may still be true.
        if (metaThreads.isNotEmpty()) {
            editorFactory.setMetaThreadsInjection(metaThreads)
        }

        // The metathread dialog is chosen only when confirmation is off and the factory holds meta
        // threads, and it drops folderId and undoStringProvider. For example, confirm off with two
        // threads injected gives MoveToTrashWithMetathreads, while confirm on gives MoveToTrash
        // with folderId whatever the factory holds.
        if (!isConfirmEnabled() && editorFactory.hasMetaThreads()) {
            showMoveToTrashWithMetathreadsDialog(editorFactory)
        } else {
            showMoveToTrashDialog(folderId, editorFactory, undoStringProvider)
        }
    }

    fun showMoveToFolderDialog(folderId: Long, editorFactory: EditorFactory, undoStringProvider: UndoStringProvider) {
        actionDialogs.value = ActionDialog.MoveToFolder(folderId, editorFactory, undoStringProvider)
    }

    fun showMoveToTrashDialog(folderId: Long, editorFactory: EditorFactory, undoStringProvider: UndoStringProvider) {
        actionDialogs.value = ActionDialog.MoveToTrash(folderId, editorFactory, undoStringProvider)
    }

    fun showMoveToTrashWithMetathreadsDialog(editorFactory: EditorFactory) {
        actionDialogs.value = ActionDialog.MoveToTrashWithMetathreads(editorFactory)
    }
}
