package ru.pelraro.ui.fragments.mailbox.mailview

import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.InteractorAccessInvoker

/**
 * Applies a mark operation (read, flagged, spam...) to the items an editor factory names, once the
 * accessor grants access.
 */
interface MarkOperationsInteractor {
    fun markMessage(accessor: InteractorAccessInvoker, editorFactory: EditorFactory, markOperation: MarkOperation)
}
