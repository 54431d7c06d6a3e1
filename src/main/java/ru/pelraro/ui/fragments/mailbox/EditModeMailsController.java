/*
 * Binds edit mode to the mail-list toolbar ids and builds a MailsEditorFactory from the selected
 * ids. For each id the adapter is queried as a MailMessage to get its message id, as a MailItem to
 * get its folder id, and again for the newsletter check. The resulting lists keep the input order,
 * so they line up index by index. Folders come from the fragment's selected folders, and undo
 * texts come from a MailsUndoStringProvider sized by the operation count.
 */
package ru.pelraro.ui.fragments.mailbox;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.ui.dialogs.MoveCompleteDialogAbstractFactory;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;

public abstract class EditModeMailsController extends EditModeController {

    /**
     * Passed into every EditOperationContextImpl built here; as a boolean field it starts as
     * false.
     */
    private boolean operationFlag;

    protected EditModeMailsController(MailsAbstractFragment fragment) {
        super(fragment);
    }

    protected EditModeMailsController(MailsAbstractFragment fragment, MoveCompleteDialogAbstractFactory factory) {
        super(fragment, factory);
    }

    private boolean containsNewsletter(List<String> mailIds) {
        // Stops at the first newsletter; ids without a MailItem are skipped, and an empty list
        // gives false.
        boolean isNewsletter = false;
        BaseMailMessagesAdapter<?> adapter = getFragment().getAdapter();
        for (String mailId : mailIds) {
            MailItem item = adapter.findFirstById(MailItem.class, mailId);
            if (item != null && item.isNewsletter()) {
                isNewsletter = true;
                break;
            }
        }
        return isNewsletter;
    }

    private long[] getFolderIds(List<String> mailIds) {
        // Example: ids a and b in folders 3 and 9 give {3, 9}, index for index; each id is
        // expected to resolve to a MailItem in the adapter.
        long[] folderIds = new long[mailIds.size()];
        for (int i = 0; i < mailIds.size(); i++) {
            MailItem item = getFragment().getAdapter().findFirstById(MailItem.class, mailIds.get(i));
            folderIds[i] = item.getFolderId();
        }
        return folderIds;
    }

    private List<String> getMessageIds(List<String> mailIds) {
        // Keeps the input order, replacing each id with the id of the MailMessage the adapter
        // finds for it.
        List<String> messageIds = new ArrayList<>(mailIds.size());
        for (String mailId : mailIds) {
            MailMessage message = getFragment().getAdapter().findFirstById(MailMessage.class, mailId);
            messageIds.add(message.getId());
        }
        return messageIds;
    }

    /**
     * Submenu action ids, which onMenuItemSelected matches together with their top-level actions.
     */
    @Override
    protected int getSubReadActionId() {
        return R.id.toolbar_sub_action_read;
    }

    @Override
    protected int getSubUnflagActionId() {
        return R.id.toolbar_sub_action_unflag;
    }

    @Override
    protected int getSubUnreadActionId() {
        return R.id.toolbar_sub_action_unread;
    }

    @Override
    public UndoStringProvider createUndoStringProvider(int operationCount) {
        return new MailsUndoStringProvider(operationCount);
    }

    @Override
    protected int getArchiveActionId() {
        return R.id.toolbar_action_archive;
    }

    @Override
    protected int getDeleteActionId() {
        return R.id.toolbar_action_delete;
    }

    @Override
    protected int getFlagActionId() {
        return R.id.toolbar_action_flag;
    }

    @Override
    protected int getMoveActionId() {
        return R.id.toolbar_action_move;
    }

    @Override
    protected int getReadActionId() {
        return R.id.toolbar_action_read;
    }

    @Override
    protected int getSpamActionId() {
        return R.id.toolbar_action_spam;
    }

    @Override
    protected int getUnflagActionId() {
        return R.id.toolbar_action_unflag;
    }

    @Override
    protected int getUnspamActionId() {
        return R.id.toolbar_action_unspam;
    }

    @Override
    protected int getUnreadActionId() {
        return R.id.toolbar_action_unread;
    }

    @Override
    public EditorFactory createEditorFactory(List<String> ids) {
        // All three derived values come from the same id list, so message ids, folder ids and the
        // newsletter flag refer to the same mails.
        List<MailBoxFolder> folders = getFragment().getSelectedFolders();
        return new EditorFactory.MailsEditorFactory(getMessageIds(ids), folders,
                new EditOperationContextImpl(getFolderIds(ids),
                        containsNewsletter(ids),
                        operationFlag));
    }

    @Override
    protected int getMenuResId() {
        // The menu resource is taken from the toolbar configuration rather than a fixed id.
        return toolbarConfiguration.getMailsEditMenu();
    }

    @Override
    protected int getSubFlagActionId() {
        return R.id.toolbar_sub_action_flag;
    }
}
