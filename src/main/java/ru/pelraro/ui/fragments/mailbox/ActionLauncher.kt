package ru.pelraro.ui.fragments.mailbox

import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.glasha.utils.FolderGrantsManager
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.ArchiveCompeteDialog
import ru.pelraro.ui.dialogs.EntityAction
import ru.pelraro.ui.dialogs.FolderSelectDialog
import ru.pelraro.ui.dialogs.MarkNoSpamCompleteDialog
import ru.pelraro.ui.dialogs.MarkWithMetaThreadsDialog
import ru.pelraro.ui.dialogs.MoveCompleteDialogAbstractFactory
import ru.pelraro.ui.dialogs.MoveWithMetaThreadsDialog
import ru.pelraro.ui.dialogs.ResultReceiverDialog
import ru.pelraro.ui.dialogs.UndoListenerFabric
import ru.pelraro.ui.dialogs.UndoListenerListMessagesFabric
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamDialog

/**
 * Starts the dialogs that carry out an edit of letters (move, archive, spam, delete, mark) for a
 * fragment. Each dialog reports back to that fragment under the request code of its action and of
 * the edited items (EntityAction), so the fragment can offer the undo.
 */
class ActionLauncher(
    private val fragment: Fragment,
    private val moveDialogFactory: MoveCompleteDialogAbstractFactory
) {
    private val undoListenerFabric: UndoListenerFabric = UndoListenerListMessagesFabric()

    /**
     * folderId is the folder the letters are in; they go to that account's trash.
     */
    fun moveToTrash(folderId: Long, editorFactory: EditorFactory, undoStringProvider: UndoStringProvider) {
        val trashFolderId = FolderGrantsManager.getTrashFolderIdOrDefault(folderId, MailBoxFolder.trashFolderId())
        val dialog = moveDialogFactory.createMoveCompleteDialog(trashFolderId, editorFactory, undoStringProvider,
            undoListenerFabric.getForFolder(trashFolderId))
        show(dialog, EntityAction.REMOVE.getCode(editorFactory.entity), "MoveToTrash")
    }

    /**
     * Deletes the letters for good (a move to the folder -1).
     */
    fun delete(editorFactory: EditorFactory, undoStringProvider: UndoStringProvider) {
        val dialog = moveDialogFactory.createMoveCompleteDialog(-1L, editorFactory, undoStringProvider,
            undoListenerFabric.getForFolder(-1L))
        show(dialog, EntityAction.REMOVE_FROM_TRASH.getCode(editorFactory.entity), "Delete")
    }

    /**
     * folderId is the folder the letters are in; the user picks the target folder, the current
     * one is left out of the choice.
     */
    fun moveToFolder(folderId: Long, editorFactory: EditorFactory, undoStringProvider: UndoStringProvider) {
        val dialog = FolderSelectDialog.newInstance(R.string.action_move_to_folder, editorFactory, undoListenerFabric,
            undoStringProvider, moveDialogFactory, FolderGrantsManager.getOwnerByFolderId(folderId), folderId)
        show(dialog, RequestCode.MOVE_DIALOG, "FolderSelect")
    }

    /**
     * folderId is the folder the letters are in; they go to that account's archive.
     */
    fun archive(folderId: Long, editorFactory: EditorFactory, undoStringProvider: UndoStringProvider) {
        val archiveFolderId = FolderGrantsManager.getArchiveFolderIdOrDefault(folderId, 500010L)
        val dialog = ArchiveCompeteDialog.newInstance(archiveFolderId, editorFactory, undoStringProvider,
            undoListenerFabric.getForFolder(archiveFolderId))
        show(dialog, EntityAction.ARCHIVE.getCode(editorFactory.entity), "Archive")
    }

    fun spam(editorFactory: EditorFactory, undoStringProvider: UndoStringProvider) {
        val dialog = ConfirmMarkSpamDialog.newInstance(editorFactory, undoStringProvider, undoListenerFabric.getForFolder(950L))
        show(dialog, EntityAction.SPAM.getCode(editorFactory.entity), "MarkSpam")
    }

    fun unspam(editorFactory: EditorFactory, undoStringProvider: UndoStringProvider) {
        val dialog = MarkNoSpamCompleteDialog.newInstance(editorFactory, undoStringProvider, undoListenerFabric.notSpamListener)
        show(dialog, EntityAction.UNSPAM.getCode(editorFactory.entity), "MarkNoSpam")
    }

    /**
     * Asks first whether the letters of the meta threads go to the trash too.
     */
    fun moveToTrashWithMetathreads(editorFactory: EditorFactory) {
        val dialog = MoveWithMetaThreadsDialog.newInstance(fragment.getString(R.string.move_with_meta_threads_message),
            editorFactory, MailBoxFolder.trashFolderId())
        show(dialog, RequestCode.MOVE_WITH_META_THREADS, "MoveWithMetaThreads")
    }

    /**
     * Asks first whether the mark applies to the letters of the meta threads too.
     */
    fun markWithAgreement(method: MarkOperation, editorFactory: EditorFactory) {
        val dialog = MarkWithMetaThreadsDialog.newInstance(fragment.getString(R.string.mark_with_meta_threads_message),
            editorFactory, method)
        show(dialog, RequestCode.MARK_WITH_META_THREADS, "MarkWithMetaThreads")
    }

    /**
     * commitAllowingStateLoss: an action started after the state was saved still runs, the dialog
     * may be lost on restore.
     */
    private fun show(dialog: ResultReceiverDialog, requestCode: RequestCode, tag: String) {
        dialog.setTargetWithCode(fragment, requestCode)
        fragment.parentFragmentManager.beginTransaction().add(dialog, tag).commitAllowingStateLoss()
    }
}
