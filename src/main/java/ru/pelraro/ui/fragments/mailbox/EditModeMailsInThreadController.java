/*
 * Thread edit mode: it behaves like the regular controller, but move completion uses
 * WaitForActionDialogComplereFactory and undo is off.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;

/**
 * Controller for edit mode in threads.
 */
public class EditModeMailsInThreadController extends EditModeMailsRegularController {

    protected EditModeMailsInThreadController(MailsAbstractFragment fragment) {
        super(fragment, new WaitForActionDialogComplereFactory());
    }

    /**
     * Returning false also makes shouldShowSelectAll return false.
     */
    @Override
    protected boolean isUndoEnabled() {
        return false;
    }

}
