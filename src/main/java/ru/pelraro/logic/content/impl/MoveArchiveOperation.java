/*
 * The folder id goes from the builder into a final field, and createDialog passes it to the
 * archive completion dialog along with the base operation's editor factory, undo strings and undo
 * listener.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.ui.dialogs.ArchiveCompeteDialog;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;

/**
 * Moves the letters to the archive folder given by setFolderId.
 */
public class MoveArchiveOperation extends UndoableOperation {

    private final long folderId;

    private MoveArchiveOperation(Builder builder) {
        super(builder);
        folderId = builder.folderId;
    }

    @Override
    protected ResultReceiverDialog createDialog() {
        return ArchiveCompeteDialog.newInstance(folderId, getEditorFactory(), getUndoStringProvider(), getUndoListener());
    }

    @Override
    protected String getTag() {
        return "MoveArchive";
    }

    public static class Builder extends UndoableOperation.Builder {
        /**
         * Stays 0 if setFolderId is never called, because build does not check it.
         */
        private long folderId;

        public Builder setFolderId(long folderId) {
            this.folderId = folderId;
            return this;
        }

        @Override
        public UndoableOperation build() {
            return new MoveArchiveOperation(this);
        }
    }
}
