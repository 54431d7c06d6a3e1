/*
 * Passes a DataManager completion signal to UndoableDialogAccessEvent.completeEvent, handing over
 * the event and the DialogFragment captured when the listener was built.
 */
package ru.pelraro.ui.dialogs;

import androidx.fragment.app.DialogFragment;

import ru.pelraro.logic.content.DataManager;

public final class UndoableDialogCompleteListener implements DataManager.OnCompleteListener {
    public final UndoableDialogAccessEvent event;
    public final DialogFragment fragment;

    public UndoableDialogCompleteListener(UndoableDialogAccessEvent undoableDialogAccessEvent, DialogFragment dialogFragment) {
        this.event = undoableDialogAccessEvent;
        this.fragment = dialogFragment;
    }

    @Override
    public final void onCompleted() {
        UndoableDialogAccessEvent.completeEvent(this.event, this.fragment);
    }
}
