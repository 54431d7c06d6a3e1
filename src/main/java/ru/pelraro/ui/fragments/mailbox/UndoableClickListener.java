/*
 * Adapts a click to AbstractUndoHandlerFragment.onUndoClick, passing the stored Undoable and the
 * clicked view.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

import ru.pelraro.logic.cmd.Undoable;

public final class UndoableClickListener implements View.OnClickListener {
    public final Undoable undoable;

    public UndoableClickListener(Undoable undoable) {
        this.undoable = undoable;
    }

    @Override
    public final void onClick(View view) {
        AbstractUndoHandlerFragment.onUndoClick(undoable, view);
    }
}
