/*
 * Hands out two kinds of EditOperation that share one EditorFactory. Each kind passes its own
 * string key to the base class. When executed, it asks the factory for an editor over the given
 * DataManager, attaches the completion callback and the access callback, and then ends the chain.
 * The spam kind ends with executeCommand and the unsubscribe kind ends with build. An
 * AccessibilityException from either chain propagates to the caller.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorFactory;

public class EditOperationFactory {
    private final EditorFactory editorFactory;

    public EditOperationFactory(EditorFactory editorFactory) {
        this.editorFactory = editorFactory;
    }

    /**
     * Each call returns a new instance wrapping the same shared EditorFactory.
     */
    public EditOperation createUnsubscribeOperation() {
        return new UnsubscribeEditOperation(editorFactory);
    }

    public EditOperation createSpamOperation() {
        return new SpamEditOperation(editorFactory);
    }

    private static class SpamEditOperation extends EditOperation {

        /**
         * A fixed serialVersionUID keeps serialized instances of this class compatible as long as
         * the value is unchanged.
         */
        private static final long serialVersionUID = 5887466683341467451L;

        protected SpamEditOperation(EditorFactory editorFactory) {
            super(editorFactory, "markSpam");
        }

        /**
         * The result of withAccessCallBack is cast to Editor, and executeCommand then runs the
         * command with both callbacks attached.
         */
        @Override
        public void execute(DataManager dataManager, DataManager.Callback<DataManager.OnCompleteListener> completeCallback,
                            AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            ((Editor) getEditorFactory().edit(dataManager).withCompleteCallback(completeCallback)
                    .withAccessCallBack(accessCallBackHolder))
                    .executeCommand();
        }
    }

    private static class UnsubscribeEditOperation extends EditOperation {

        private static final long serialVersionUID = -7330132711411186776L;

        protected UnsubscribeEditOperation(EditorFactory editorFactory) {
            super(editorFactory, "unsubscr");
        }

        /**
         * Builds the same chain as the spam operation but finishes it with build instead of
         * executeCommand.
         */
        @Override
        public void execute(DataManager dataManager, DataManager.Callback<DataManager.OnCompleteListener> completeCallback,
                            AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            ((Editor) getEditorFactory().edit(dataManager).withCompleteCallback(completeCallback)
                    .withAccessCallBack(accessCallBackHolder))
                    .build();
        }
    }
}
