/*
 * Runs the "not spam" action as an undoable command. newInstance stores the editor factory, undo
 * text provider and undo listener in the arguments. startAction sends an event carrying the undo
 * message and listener. When that event gets access, it builds an editor with the access callback,
 * itself as completion callback and a composite of all undo listeners, then performs the operation
 * and returns its Undoable.
 */
package ru.pelraro.ui.dialogs;

import ru.pelraro.logic.cmd.UndoPreparedCompositeListener;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MarkNoSpamCompleteDialog")
public class MarkNoSpamCompleteDialog extends UndoableCompleteDialog {

    private static final Log LOG = Log.getLog(MarkNoSpamCompleteDialog.class);

    public static BaseCommandCompleteDialog newInstance(EditorFactory editorFactory, UndoStringProvider stringProvider, UndoPreparedListener undoListener) {
        final MarkNoSpamCompleteDialog instance = new MarkNoSpamCompleteDialog();
        instance.setArguments(UndoableCompleteDialog.createUndoArguments(editorFactory, stringProvider, undoListener));
        return instance;
    }

    @Override
    protected void startAction() {
        // The undo message is resolved from the string provider now, while the dialog still has a
        // context, and handed to the event.
        getAccessorComponent().dispatchAccessEvent(new MarkNoSpamEvent(this, getUndoStringProvider().getUnspamMessage(getContext()), getUndoListener()));
    }

    private static class MarkNoSpamEvent extends UndoableDialogAccessEvent<MarkNoSpamCompleteDialog> {

        private static final long serialVersionUID = 79420433756377028L;

        protected MarkNoSpamEvent(MarkNoSpamCompleteDialog owner, String undoMessage, UndoPreparedListener undoListener) {
            super(owner, undoMessage, undoListener);
        }

        @Override
        Undoable getUndoableAction(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            // The cast lets the chain continue with Editor's methods, and the composite listener
            // forwards the undo-prepared signal to every listener the event holds.
            return ((Editor) getOwnerOrThrow().getEditorFactory()
                    .edit(getDataManagerOrThrow())
                    .withAccessCallBack(accessCallBackHolder))
                    .withCompleteCallback(this)
                    .withUndoPreparedListener(new UndoPreparedCompositeListener(getUndoListeners()))
                    .performOperation();
        }

    }
}
