package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.EditorFactory

/**
 * A confirmation the mail list asks for before it runs an edit on the selected items; the editor
 * factory names the items and the undo string provider words the undo offer afterwards.
 */
sealed class ActionDialog {

    class MoveToArchive(val folderId: Long, val editorFactory: EditorFactory, val undoStringProvider: UndoStringProvider) : ActionDialog()

    class Delete(val editorFactory: EditorFactory, val undoStringProvider: UndoStringProvider) : ActionDialog()

    class MarkSpam(val editorFactory: EditorFactory, val undoStringProvider: UndoStringProvider) : ActionDialog()

    class MarkUnspam(val editorFactory: EditorFactory, val undoStringProvider: UndoStringProvider) : ActionDialog()

    class MarkWithAgreement(val method: MarkOperation, val editorFactory: EditorFactory) : ActionDialog()

    class MoveToFolder(val folderId: Long, val editorFactory: EditorFactory, val undoStringProvider: UndoStringProvider) : ActionDialog()

    class MoveToTrash(val folderId: Long, val editorFactory: EditorFactory, val undoStringProvider: UndoStringProvider) : ActionDialog()

    class MoveToTrashWithMetathreads(val editorFactory: EditorFactory) : ActionDialog()
}
