/*
 * Thread controller variant that uses WaitForActionDialogComplereFactory as its move-complete
 * dialog factory. It passes item ids to the editor unchanged, as thread ids, with a default
 * operation context and no newsletter lookup.
 */
package ru.pelraro.ui.fragments.mailbox;

import java.util.List;

import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;

public class EditModeThreadHeaderController extends EditModeThreadsController {

    protected EditModeThreadHeaderController(MailsAbstractFragment fragment) {
        super(fragment, new WaitForActionDialogComplereFactory());
    }

    @Override
    public EditorFactory createEditorFactory(List<String> itemIds) {
        return new EditorFactory.ThreadEditorFactory(itemIds, new EditOperationContextImpl());
    }
}
