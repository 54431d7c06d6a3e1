/*
 * Passes a DataManager completion signal back to the mark-spam address-book event by calling
 * MarkSpamAbEvent.completeEvent with the event and dialog it was built with.
 */
package ru.pelraro.ui.dialogs;

import ru.pelraro.logic.content.DataManager;

public final class MarkSpamAbCompleteListener implements DataManager.OnCompleteListener {
    public final MarkSpamAddressBookCompleteDialog.MarkSpamAbEvent event;
    public final MarkSpamAddressBookCompleteDialog dialog;

    public MarkSpamAbCompleteListener(MarkSpamAddressBookCompleteDialog.MarkSpamAbEvent markSpamAbEvent, MarkSpamAddressBookCompleteDialog markSpamAddressBookCompleteDialog) {
        this.event = markSpamAbEvent;
        this.dialog = markSpamAddressBookCompleteDialog;
    }

    /**
     * Takes no arguments, so all the context the handler needs comes from the two final fields
     * fixed at construction.
     */
    @Override
    public final void onCompleted() {
        MarkSpamAddressBookCompleteDialog.MarkSpamAbEvent.completeEvent(this.event, this.dialog);
    }
}
