package ru.pelraro.ui.fragments.mailbox;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailItem;

/**
 * Edit-mode controller for the common mail list: each bulk action sends its analytics event first,
 * then delegates to the base class, and the toolbar action ids come from the shared toolbar
 * resources.
 */
public class CommonEditModeController extends EditModeController {

    protected CommonEditModeController(MailsAbstractFragment fragment) {
        super(fragment);
    }

    /**
     * Returns one folder id per selected item that the adapter resolves as a MailItem, in adapter
     * order; ids it cannot resolve are skipped, so the array may be shorter than messageIds and
     * may hold duplicates.
     */
    private long[] getFolderIds(List<String> messageIds) {
        List<Long> folderIds = new ArrayList<>();
        for (MailItem mailItem : getFragment().getAdapter().findById(MailItem.class, messageIds)) {
            folderIds.add(mailItem.getFolderId());
        }
        // Copies into a primitive array because EditOperationContextImpl takes long[]; an empty
        // selection gives an empty array, not null.
        long[] result = new long[folderIds.size()];
        for (int i = 0; i < folderIds.size(); i++) {
            result[i] = folderIds.get(i);
        }
        return result;
    }

    /**
     * Collects the thread id of every selected thread representation; plain messages do not
     * contribute, so a selection without threads yields an empty list.
     */
    private List<String> getThreadIds(List<String> messageIds) {
        List<String> metaThreadIds = new ArrayList<>();
        for (MailThreadRepresentation thread : getFragment().getAdapter().findById(MailThreadRepresentation.class, messageIds)) {
            metaThreadIds.add(thread.getMailThread().getId());
        }
        return metaThreadIds;
    }

    /**
     * True as soon as any resolved item is a newsletter; the loop stops at the first match, and an
     * empty or unresolved selection gives false.
     */
    private boolean containsNewsletter(List<String> messageIds) {
        boolean containsNewsletter = false;
        for (MailItem mailItem : getFragment().getAdapter().findById(MailItem.class, messageIds)) {
            containsNewsletter = mailItem.isNewsletter();
            if (containsNewsletter)
                break;
        }
        return containsNewsletter;
    }

    /**
     * The common-list event is always sent; the to-myself event is sent as well, not instead, when
     * the current view is that meta thread.
     */
    private void sendArchiveAnalytics() {
        int count = getSelectedCount();
        String commandTag = getOperationCountText();
        MailAppDependencies.analytics(getContext()).onCommonListArchiveSelectedItems(count, getFolderAnalyticsName(), commandTag);
        if (isToMyselfMetaThread()) {
            MailAppDependencies.analytics(getContext()).onToMyselfMetaThreadArchiveSelectedItems(count, commandTag);
        }
    }

    private void sendDeleteAnalytics() {
        MailAppDependencies.analytics(getContext()).onCommonListDeleteSelectedItems(getSelectedCount(), getFolderAnalyticsName(), getOperationCountText());
    }

    /**
     * Uses the editor factory's count rather than getSelectedCount, so the number reported matches
     * what the mark operation will act on.
     */
    private void sendMarkAnalytics(MarkOperation markOperation, EditorFactory editorFactory) {
        int count = editorFactory.getCount();
        MailAppDependencies.analytics(getContext()).onCommonListMarkMailsAndUnselect(markOperation.getNameForLogger(), count, getFolderAnalyticsName());
        if (isToMyselfMetaThread()) {
            // Only read, unread, flag and unflag have to-myself events; every other mark operation
            // reports only the common-list event.
            switch (markOperation) {
                case UNREAD_UNSET: {
                    MailAppDependencies.analytics(getContext()).onToMyselfMetaThreadMarkMailsRead(count);
                    break;
                }
                case UNREAD_SET: {
                    MailAppDependencies.analytics(getContext()).onToMyselfMetaThreadMarkMailsUnread(count);
                    break;
                }
                case FLAG_SET: {
                    MailAppDependencies.analytics(getContext()).onToMyselfMetaThreadFlagMails(count);
                    break;
                }
                case FLAG_UNSET: {
                    MailAppDependencies.analytics(getContext()).onToMyselfMetaThreadUnflagMails(count);
                    break;
                }
                default:
                    break;
            }
        }
    }

    private void sendMarkNoSpamAnalytics() {
        int count = getSelectedCount();
        String commandTag = getOperationCountText();
        MailAppDependencies.analytics(getContext()).onCommonListMarkNoSpamSelectedItems(count, getFolderAnalyticsName(), commandTag);
        if (isToMyselfMetaThread()) {
            MailAppDependencies.analytics(getContext()).onToMyselfMetaThreadMarkNoSpamSelectedItems(count, commandTag);
        }
    }

    private void sendMarkSpamAnalytics() {
        int count = getSelectedCount();
        String commandTag = getOperationCountText();
        MailAppDependencies.analytics(getContext()).onCommonListMarkSpamSelectedItems(count, getFolderAnalyticsName(), commandTag);
        if (isToMyselfMetaThread()) {
            MailAppDependencies.analytics(getContext()).onToMyselfMetaThreadMarkSpamSelectedItems(count, commandTag);
        }
    }

    private void sendMoveAnalytics() {
        int count = getSelectedCount();
        String commandTag = getOperationCountText();
        // The folder type sent is that of the folder currently shown, i.e. the source of the move,
        // not the destination.
        MailAppDependencies.analytics(getContext()).onCommonListMoveSelectedItems(count, getFolderAnalyticsName(), commandTag, getFolderType(getFragment().getCurrentFolder()));
        if (isToMyselfMetaThread()) {
            MailAppDependencies.analytics(getContext()).onToMyselfMetaThreadMoveSelectedItems(count, commandTag);
        }
    }

    private void sendMoveToBinAnalytics() {
        int count = getSelectedCount();
        String commandTag = getOperationCountText();
        // The destination of a move to bin is always the trash folder, so its type is sent as the
        // target.
        MailAppDependencies.analytics(getContext()).onCommonListMoveToBinSelectedItems(count, getFolderAnalyticsName(), commandTag, String.valueOf(MailBoxFolder.trashFolderType().getType()));
        if (isToMyselfMetaThread()) {
            MailAppDependencies.analytics(getContext()).onToMyselfMetaThreadMoveToBinSelectedItems(count, commandTag, String.valueOf(MailBoxFolder.trashFolderType().getType()));
        }
    }

    @Override
    public UndoStringProvider createUndoStringProvider(int selectedItemCount) {
        return new MailsUndoStringProvider(selectedItemCount);
    }

    @Override
    protected boolean isUndoEnabled() {
        // Always on for this list, so the base class offers undo for bulk actions, with texts from
        // MailsUndoStringProvider.
        return true;
    }

    @Override
    void markItems(EditViewModel selection, MarkOperation markOperation, EditorFactory editorFactory) {
        // Analytics are sent before super runs so they read the selection count and folder before
        // the operation can change them; the other overrides below keep the same order.
        sendMarkAnalytics(markOperation, editorFactory);
        super.markItems(selection, markOperation, editorFactory);
    }

    @Override
    protected void markNotSpam(EditViewModel selection) {
        sendMarkNoSpamAnalytics();
        super.markNotSpam(selection);
    }

    @Override
    protected void markSpam(EditViewModel selection) {
        sendMarkSpamAnalytics();
        super.markSpam(selection);
    }

    @Override
    protected void moveItems(EditViewModel selection) {
        sendMoveAnalytics();
        super.moveItems(selection);
    }

    @Override
    protected void moveToTrash(EditViewModel selection) {
        sendMoveToBinAnalytics();
        super.moveToTrash(selection);
    }

    @Override
    protected void archiveItems(EditViewModel selection) {
        sendArchiveAnalytics();
        super.archiveItems(selection);
    }

    @Override
    protected void deleteItems(EditViewModel selection) {
        sendDeleteAnalytics();
        super.deleteItems(selection);
    }

    @Override
    protected int getMenuResId() {
        return toolbarConfiguration.getMailsEditMenu();
    }

    @Override
    protected int getFlagActionId() {
        return R.id.toolbar_action_flag;
    }

    @Override
    protected int getReadActionId() {
        return R.id.toolbar_action_read;
    }

    @Override
    protected int getSubReadActionId() {
        return R.id.toolbar_sub_action_read;
    }

    @Override
    protected int getMoveActionId() {
        return R.id.toolbar_action_move;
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
    protected int getSubUnreadActionId() {
        return R.id.toolbar_sub_action_unread;
    }

    @Override
    protected int getArchiveActionId() {
        return R.id.toolbar_action_archive;
    }

    @Override
    protected int getUnflagActionId() {
        return R.id.toolbar_action_unflag;
    }

    @Override
    protected int getSubFlagActionId() {
        return R.id.toolbar_sub_action_flag;
    }

    @Override
    protected int getSubUnflagActionId() {
        return R.id.toolbar_sub_action_unflag;
    }

    @Override
    protected int getDeleteActionId() {
        return R.id.toolbar_action_delete;
    }

    @Override
    protected int getSpamActionId() {
        return R.id.toolbar_action_spam;
    }

    /**
     * Builds the editor for the current selection; every lookup resolves the same id list against
     * the adapter, so ids that are not of a given type are simply absent from that list.
     */
    @Override
    public EditorFactory createEditorFactory(List<String> selectedIdsList) {
        List<MetaThread> metaThreads = getFragment().getAdapter().findById(MetaThread.class, selectedIdsList);
        // Uses collectItemsByIds rather than findById, unlike the other lookups here.
        List<MailMessage> mailMessages = getFragment().getAdapter().collectItemsByIds(MailMessage.class, selectedIdsList);
        List<String> threadIds = getThreadIds(selectedIdsList);
        List<MailBoxFolder> folders = getFragment().getSelectedFolders();
        return new EditorFactory.CommonEditorFactory(new EditOperationContextImpl(getFolderIds(selectedIdsList), containsNewsletter(selectedIdsList)), mailIds, threadIds, metaThreads, folders);
    }
}
