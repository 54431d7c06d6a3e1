package ru.pelraro.logic.content.impl;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.UndoableMarkSpamCompleteDialog;

/**
 * Marks the letters as spam (they go to the spam folder), with the spam wording and sound of the
 * undo prompt.
 */
public class MarkSpamOperation extends UndoableOperation {

    private MarkSpamOperation(Builder builder) {
        super(builder);
    }

    @Override
    protected ResultReceiverDialog createDialog() {
        return UndoableMarkSpamCompleteDialog.newInstance(MailBoxFolder.FOLDER_ID_SPAM, getEditorFactory(), getUndoStringProvider(), getUndoListener());
    }

    @Override
    protected String getTag() {
        return "MarkSpam";
    }

    public static class Builder extends UndoableOperation.Builder {

        @Override
        public UndoableOperation build() {
            return new MarkSpamOperation(this);
        }
    }
}
