package ru.pelraro.logic.content.impl;

import ru.pelraro.ui.dialogs.ResultReceiverDialog;

/**
 * Deletes the letters for good: a move to the folder -1, through the dialog that the builder's
 * move dialog factory makes.
 */
public class RemoveFromTrashOperation extends UndoableOperation {

    private RemoveFromTrashOperation(Builder builder) {
        super(builder);
    }

    @Override
    protected ResultReceiverDialog createDialog() {
        return getDialogCompleteFactory().createMoveCompleteDialog(-1L, getEditorFactory(), getUndoStringProvider(), getUndoListener());
    }

    @Override
    protected String getTag() {
        return "MoveFromTrash";
    }

    public static class Builder extends UndoableOperation.Builder {

        @Override
        public UndoableOperation build() {
            return new RemoveFromTrashOperation(this);
        }
    }
}
