/*
 * Turns a View click into a call to ActionTargetDialog.onUndoClick with the stored Undoable and
 * the clicked view.
 */
package ru.pelraro.ui.dialogs;

import android.view.View;

import ru.pelraro.logic.cmd.Undoable;

public final class UndoableClickListener implements View.OnClickListener {
    public final Undoable undoable;

    public UndoableClickListener(Undoable undoable) {
        this.undoable = undoable;
    }

    @Override
    public final void onClick(View view) {
        ActionTargetDialog.onUndoClick(this.undoable, view);
    }
}
