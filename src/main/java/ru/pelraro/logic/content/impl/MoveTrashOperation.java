package ru.pelraro.logic.content.impl;

import ru.pelraro.ui.dialogs.ResultReceiverDialog;

/**
 * Moves the letters to the trash folder given by setFolderId, through the dialog that the
 * builder's move dialog factory makes.
 */
public class MoveTrashOperation extends UndoableOperation {

    private final long folderId;

    private MoveTrashOperation(Builder builder) {
        super(builder);
        folderId = builder.folderId;
    }

    @Override
    protected ResultReceiverDialog createDialog() {
        return getDialogCompleteFactory().createMoveCompleteDialog(folderId, getEditorFactory(), getUndoStringProvider(), getUndoListener());
    }

    @Override
    protected String getTag() {
        return "MoveTrash";
    }

    public static class Builder extends UndoableOperation.Builder {
        private long folderId;

        public Builder setFolderId(long folderId) {
            this.folderId = folderId;
            return this;
        }

        @Override
        public UndoableOperation build() {
            return new MoveTrashOperation(this);
        }
    }
}
