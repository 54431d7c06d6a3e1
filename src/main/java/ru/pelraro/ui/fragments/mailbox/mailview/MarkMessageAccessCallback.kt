/*
 * A function object: when invoked with an access session, it opens an editor on the interactor's
 * data manager, binds the editor to that session and applies the stored mark operation.
 */
package ru.pelraro.ui.fragments.mailbox.mailview

import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.EditorFactory

internal class MarkMessageAccessCallback(private val editorFactory: EditorFactory, private val interactor: MarkOperationsInteractorImpl, private val markOperation: MarkOperation) : (AccessCallBackHolder) -> Unit {
    override fun invoke(session: AccessCallBackHolder) {
        editorFactory.edit(interactor.dataManager).withAccessCallBack(session).mark(markOperation)
    }
}
