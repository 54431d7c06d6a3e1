package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

import ru.pelraro.logic.cmd.MarkOperation;

/**
 * Makes the click listeners behind a mail item's quick actions (swipe buttons, search results):
 * one listener per action on the mail with the given id.
 */
public interface MailsActionsFactory {

    View.OnClickListener createMoveAction(String mailId, long toFolderId);

    View.OnClickListener createSpamAction(String mailId);

    View.OnClickListener createNoSpamAction(String mailId);

    View.OnClickListener createArchiveAction(String mailId, long folderId);

    View.OnClickListener createTrashAction(String mailId, long folderId);

    View.OnClickListener createOptionAction(String mailId);

    /**
     * For an action the mail's folder does not allow.
     */
    View.OnClickListener createDisableAction(String mailId);

    View.OnClickListener createMarkAction(MarkOperation markOperation, String mailId);

    View.OnClickListener createSecondaryMarkAction(MarkOperation markOperation, String mailId);
}
