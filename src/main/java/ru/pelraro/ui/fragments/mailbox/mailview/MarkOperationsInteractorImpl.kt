/*
 * markMessage does no marking itself: it hands the accessor a MarkMessageAccessCallback holding
 * the editor factory, this interactor and the operation.
 */
package ru.pelraro.ui.fragments.mailbox.mailview

import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.InteractorAccessInvoker

class MarkOperationsInteractorImpl(val dataManager: DataManager) : MarkOperationsInteractor {

    override fun markMessage(accessor: InteractorAccessInvoker, editorFactory: EditorFactory, markOperation: MarkOperation) {
        accessor.access(action = MarkMessageAccessCallback(editorFactory, this, markOperation))
    }
}
