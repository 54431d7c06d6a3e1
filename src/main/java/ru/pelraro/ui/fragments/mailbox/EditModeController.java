/*
 * Drives the toolbar menu of a mail list in edit mode: it inflates and tints the menu, removes or
 * greys out actions to match the current selection, and turns taps into operations on an
 * EditViewModel. Subclasses supply the menu resource, every action id, the editor factory and
 * whether undo is on. prepareMenu finds which selected ids the fragment's adapter resolves to
 * MailItem or MetaThread objects. It also reads counts from the fragment and grants from
 * FolderGrantsManager, and each prepare step then drops the items that do not apply.
 * onMenuItemSelected checks grants again, builds an EditorFactory from the selected ids and passes
 * it to a view-model dialog or mark call. inflateMenu, prepareMenu and onMenuItemSelected throw
 * unless the fragment is in edit mode.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.IdRes;
import androidx.annotation.MenuRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;

import com.my.mail.R;

import java.util.Collections;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.MailsOperationCountEvaluator;
import ru.pelraro.ui.dialogs.DefaultMoveCompleteDialogFactory;
import ru.pelraro.ui.dialogs.MoveCompleteDialogAbstractFactory;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.util.sound.SoundService;
import ru.pelraro.util.sound.Sounds;

@LogConfig(logTag = "EditModeController", logLevel = Level.D)
public abstract class EditModeController {

    private static final Log LOG = Log.getLog(EditModeController.class);

    private final MailsAbstractFragment fragment;

    /**
     * Read once from the fragment when the controller is built; it supplies the mail menu resource
     * in subclasses and the icon tint colour.
     */
    protected final ToolbarConfiguration toolbarConfiguration;

    /**
     * Built from the same fragment and the dialog factory given to the constructor, and exposed
     * through getActionLauncher.
     */
    private final ActionLauncher actionLauncher;

    /**
     * Null until inflateMenu runs, so tintMenuIcons does nothing before then.
     */
    private Menu menu;

    protected EditModeController(MailsAbstractFragment fragment) {
        // Without an explicit factory, move completion uses DefaultMoveCompleteDialogFactory.
        this(fragment, new DefaultMoveCompleteDialogFactory());
    }

    protected EditModeController(MailsAbstractFragment fragment, MoveCompleteDialogAbstractFactory factory) {
        this.fragment = fragment;
        this.toolbarConfiguration = fragment.getToolbarConfiguration();
        actionLauncher = new ActionLauncher(fragment, factory);
    }

    private boolean canEditFolder() {
        // True when FolderGrantsManager reports the fragment's folder grants as partially known;
        // prepareMoveMenu removes Move in that case.
        return FolderGrantsManager.isPartiallyKnown(fragment.getFolderIds());
    }

    private boolean hasMailItems() {
        // Looks the selected ids up in the adapter and keeps only MailItem matches; one match is
        // enough.
        return getFragment().getAdapter().findById(MailItem.class, getSelectedIds()).size() > 0;
    }

    private boolean hasMetaThreads() {
        return getFragment().getAdapter().findById(MetaThread.class, getSelectedIds()).size() > 0;
    }

    private boolean hasUnreadThreads() {
        return anyThreadUnread();
    }

    /**
     * Stops at the first unread thread; with no selected threads the loop never runs and the
     * result is false.
     */
    private boolean anyThreadUnread() {
        boolean unread = false;
        for (MetaThread thread : getFragment().getAdapter().findById(MetaThread.class, getSelectedIds())) {
            unread = thread.isUnread();
            if (unread) {
                break;
            }
        }
        return unread;
    }

    private boolean isSelectAllEnabled() {
        return getFragment().supportsEditMode();
    }

    private boolean isSelectionLimited() {
        // True while the fragment reports more messages than it has loaded, so an all-selected
        // adapter does not cover the whole folder.
        return getFragment().hasMoreMessages();
    }

    private boolean hasGrant(GrantsEnum grantEnum) {
        // Every folder id of the fragment must hold the grant, not just one of them.
        return FolderGrantsManager.allHaveGrant(getFragment().getFolderIds(), grantEnum);
    }

    private boolean hasNoSelection() {
        // The value comes from the fragment's countUnsent(); both 0 and -1 make this true, and any
        // other value makes it false.
        int selectedLettersMovable = getFragment().countUnsent();
        return selectedLettersMovable == 0 || selectedLettersMovable == -1;
    }

    private boolean isAllItemsSelected() {
        // The adapter's multiselect state is what this controller treats as everything being
        // selected.
        return getFragment().getAdapter().isMultiselect();
    }

    private void prepareArchiveDeleteMenu(Menu menu) {
        final int deleteActionId = getDeleteActionId();
        final int archiveActionId = getArchiveActionId();

        CommonDataManager dataManager = getFragment().getDataManager();
        // Archive is removed when the data manager's shouldNotifyForFolder(null) is false, when
        // hasNoSelection holds, or when any thread is selected.
        if (!getFragment().getDataManager()
                .shouldNotifyForFolder(null) || hasNoSelection() || hasMetaThreads()) {
            menu.removeItem(archiveActionId);
        }
        // Delete is removed when the folders manager has no folder with the fragment's current
        // folder id.
        if (isFolderHidden(dataManager, getFragment().getFolderId())) {
            menu.removeItem(deleteActionId);
        }

        // Runs after removal: findItem returns null for removed items, which are skipped, while
        // items that remain without the grant stay visible but greyed.
        disableItemsWithoutGrant(GrantsEnum.MOVE_TO_ARCHIVE, menu.findItem(archiveActionId));
        disableItemsWithoutGrant(GrantsEnum.REMOVE, menu.findItem(deleteActionId));
    }

    private void disableItemsWithoutGrant(GrantsEnum grantEnum, MenuItem... menuItems) {
        // The grant is looked up once for all the given items.
        boolean hasGrant = hasGrant(grantEnum);
        for (MenuItem menuItem : menuItems) {
            // items already removed from the menu are skipped
            if (menuItem == null) {
                continue;
            }
            // Items are only restyled, not disabled, so a tap still reaches onMenuItemSelected,
            // where denyIfNoGrant shows the notification.
            if (!hasGrant) {
                Drawable icon = menuItem.getIcon();
                String title = menuItem.getTitle().toString();

                SpannableString spannableString = new SpannableString(title);
                // The grey span covers the whole title, from index 0 to its length.
                spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                menuItem.setTitle(spannableString);

                if (icon != null) {
                    // An alpha of 123 on the 0 to 255 scale leaves the icon about half
                    // transparent.
                    icon.setAlpha(123);
                }
            }
        }
    }

    private void prepareFlagMenu(Menu menu) {
        final int flagActionId = getFlagActionId();
        final int unflagActionId = getUnflagActionId();

        // The fragment's count is treated as a three-way code of -1, 0 or 1; any other value
        // throws below.
        int selectedLettersUnflag = getFragment().countUnflagged();
        // When everything is selected but more messages are still unloaded, the code is forced to
        // -1, so only Flag remains.
        if (isAllItemsSelected() && isSelectionLimited()) {
            selectedLettersUnflag = -1;
        }

        if (!hasMetaThreads()) {
            // Example: code 0 removes Flag and keeps Unflag; code 1 keeps Flag with its submenu
            // emptied and removes Unflag; code -1 removes only Unflag.
            switch (selectedLettersUnflag) {
            case -1:
                menu.removeItem(unflagActionId);
                break;
            case 0:
                menu.removeItem(flagActionId);
                break;
            case 1:
                final MenuItem item = menu.findItem(flagActionId);
                if (item != null && item.hasSubMenu()) {
                    item.getSubMenu().clear();
                }
                menu.removeItem(unflagActionId);
                break;
            default:
                throw new IllegalArgumentException("getSelectedLettersUnflag() return invalid value");
            }
        } else {
            // Any thread in the selection hides both flag actions.
            menu.removeItem(flagActionId);
            menu.removeItem(unflagActionId);
        }

        disableItemsWithoutGrant(GrantsEnum.MARK_AS_IMPORTANT,
                menu.findItem(flagActionId),
                menu.findItem(unflagActionId));
    }

    private boolean denyIfNoGrant(GrantsEnum grant) {
        // Returns true when the caller should consume the tap without acting, after the user has
        // been notified.
        if (!hasGrant(grant)) {
            showActionDisabledNotification();
            return true;
        }
        return false;
    }

    private void prepareMoveMenu(Menu menu) {
        final int moveActionId = getMoveActionId();
        // Move is removed when hasNoSelection holds, when threads are selected, or when
        // canEditFolder is true.
        if (hasNoSelection() || hasMetaThreads() || canEditFolder()) {
            menu.removeItem(moveActionId);
        }
        disableItemsWithoutGrant(GrantsEnum.MOVE, menu.findItem(moveActionId));
    }

    private void checkEditMode() {
        if (!getFragment().isEditMode()) {
            throw new IllegalStateException("fragment is not in edit mode, don`t use editModeController");
        }
    }

    private void prepareReadMenu(Menu menu) {
        final int readActionId = getReadActionId();
        final int unreadActionId = getUnreadActionId();

        // Uses the same -1/0/1 code as prepareFlagMenu, but forcing -1 here also requires that the
        // fragment supports edit mode.
        int selectedLettersUnread = getFragment().countUnread();
        if (isAllItemsSelected() && isSelectionLimited() && isSelectAllEnabled()) {
            selectedLettersUnread = -1;
        }

        // With threads selected, Unread is always removed. Read stays if any selected thread is
        // unread, or if the count is not 0 and plain mail items are selected as well.
        if (hasMetaThreads()) {
            if (!hasUnreadThreads() && (selectedLettersUnread == 0 || !hasMailItems())) {
                menu.removeItem(readActionId);
            }
            menu.removeItem(unreadActionId);
        } else {
            switch (selectedLettersUnread) {
            // Example: -1 keeps only Unread; 0 keeps Unread with its submenu emptied; 1 keeps only
            // Read.
            case -1:
                menu.removeItem(readActionId);
                break;
            case 0:
                MenuItem item = menu.findItem(unreadActionId);
                if (item != null && item.hasSubMenu()) {
                    item.getSubMenu().clear();
                }
                menu.removeItem(readActionId);
                break;
            case 1:
                menu.removeItem(unreadActionId);
                break;
            default:
                throw new IllegalArgumentException("getSelectedLettersUnread() return invalid value");
            }
        }
    }

    private void prepareSpamMenu(Menu menu) {
        final int spamActionId = getSpamActionId();
        final int unspamActionId = getUnspamActionId();

        // Once the data manager reports that its initial sync is done, both spam actions are
        // removed before the folder checks; removing an id that is already gone has no effect.
        if (getFragment().getDataManager().isInitialSyncDone()) {
            menu.removeItem(unspamActionId);
            menu.removeItem(spamActionId);
        }

        MailBoxFolder folder = getFragment().getCurrentFolder();

        // the templates folder never offers spam actions
        if (folder == null
                || ContextualMailBoxFolder.isSent(folder)
                || ContextualMailBoxFolder.isDraft(folder)
                || folder.getId() == MailBoxFolder.FOLDER_ID_TEMPLATES
                || hasNoSelection()
                || hasMetaThreads()) {

            menu.removeItem(unspamActionId);
            menu.removeItem(spamActionId);
        } else {
            // In a spam folder Spam is removed, and Unspam is also removed when the folder is
            // shared; in any other folder only Unspam is removed.
            if (ContextualMailBoxFolder.isSpam(folder)) {
                menu.removeItem(spamActionId);
                if (folder.isShared()) {
                    menu.removeItem(unspamActionId);
                }
            } else {
                menu.removeItem(unspamActionId);
            }
        }

        disableItemsWithoutGrant(GrantsEnum.MOVE_TO_SPAM,
                menu.findItem(spamActionId),
                menu.findItem(unspamActionId));

    }

    /**
     * The base ignores operationCount; EditModeMailsController overrides this to return a
     * count-aware provider.
     */
    public UndoStringProvider createUndoStringProvider(int operationCount) {
        return new DefaultStringProvider();
    }

    private void markAsRead(EditViewModel mailListViewModel) {
        EditorFactory editorFactory = createEditorFactory(getSelectedIds());
        // Marking as read means clearing the unread mark, which is UNREAD_UNSET; markAsUnread uses
        // UNREAD_SET.
        markItems(mailListViewModel, MarkOperation.UNREAD_UNSET, editorFactory);
    }

    private void flagItems(EditViewModel mailListViewModel) {
        EditorFactory editorFactory = createEditorFactory(getSelectedIds());
        markItems(mailListViewModel, MarkOperation.FLAG_SET, editorFactory);
    }

    private void selectAll() {
        getFragment().getAdapter().toggleSelectAll();
        // The toggle runs first, so analytics receive the selection state after the change.
        MailAppDependencies.analytics(getContext()).editModeToggleSelection(isAllItemsSelected());
    }

    private void deselectAll() {
        // Uses handleSelectionToggle rather than toggleSelectAll, and again reports the state
        // after the change.
        getFragment().getAdapter().handleSelectionToggle();
        MailAppDependencies.analytics(getContext()).editModeToggleSelection(isAllItemsSelected());
    }

    /**
     * When this returns false, shouldShowSelectAll returns false.
     */
    protected abstract boolean isUndoEnabled();

    /**
     * Only synced, non-outbox, non-virtual folders with undo and edit mode qualify. The Trash
     * folder uses its own configuration flag.
     */
    public boolean shouldShowSelectAll() {
        MailBoxFolder folder = getFragment().getCurrentFolder();
        if (folder == null
                || ContextualMailBoxFolder.isOutbox(folder)
                || ContextualMailBoxFolder.isVirtual(folder) ||
                !folder.isSynced()) {
            return false;
        }
        if (!isUndoEnabled() || !getFragment().supportsEditMode()) {
            return false;
        }
        Configuration configuration = ConfigurationRepository.from(getContext()).getConfiguration();
        // The general switch comes from isAutoCompleteEnabled, and the Trash override comes from
        // isSplitViewEnabled.
        boolean selectAllAllowed = configuration.isAutoCompleteEnabled();
        boolean trashSelectAllAllowed = configuration.isSplitViewEnabled();
        // Example: a synced Trash folder with isAutoCompleteEnabled true and isSplitViewEnabled
        // false yields false, while any other folder that passed the earlier checks yields true.
        if (selectAllAllowed && ContextualMailBoxFolder.isTrash(folder)) {
            selectAllAllowed = trashSelectAllAllowed;
        }
        return selectAllAllowed;
    }

    protected String getFolderAnalyticsName() {
        return getFragment().getAnalyticsFolderType();
    }

    protected boolean isToMyselfMetaThread() {
        return ContextualMailBoxFolder.isToMyself(getFragment().getFolderId());
    }

    private void reportAnalytics(TrustedAnalyticsType event) {
        // Tracking needs a delegate and at least one selected item; otherwise nothing is sent.
        if (getFragment().getTrustedAnalyticsDelegate() != null
                && getFragment().getAdapter().getSelectedCount() > 0) {
            getFragment().getTrustedAnalyticsDelegate().trackListAction(event, getFragment().getAdapter().getSelectedItems());
        }
    }

    private void unflagItems(EditViewModel mailListViewModel) {
        EditorFactory editorFactory = createEditorFactory(getSelectedIds());
        markItems(mailListViewModel, MarkOperation.FLAG_UNSET, editorFactory);
    }

    private void markAsUnread(EditViewModel mailListViewModel) {
        EditorFactory editorFactory = createEditorFactory(getSelectedIds());
        markItems(mailListViewModel, MarkOperation.UNREAD_SET, editorFactory);
    }

    private List<String> getSelectedIds() {
        return fragment.getMailIds();
    }

    public abstract EditorFactory createEditorFactory(List<String> ids);

    String getOperationCountText() {
        // Counts through getSelectedCount, so while selection is enabled the folder total is used.
        return new MailsOperationCountEvaluator().evaluate(getSelectedCount());
    }

    // returns -1 when the mails are spread over several folders
    protected long getCommonFolderId(List<String> mailIds) {
        // Example: mails in folders 5 and 5 give 5; mails in 5 and then 7 return -1 at once; an
        // empty list keeps the initial -1.
        long folderId = -1;
        for (MailItem mailItem : getFragment().getAdapter().findById(MailItem.class, mailIds)) {
            final long currentFolderId = mailItem.getFolderId();
            if (folderId == -1) {
                folderId = currentFolderId;
            } else if (currentFolderId != folderId) {
                return -1;
            }
        }
        return folderId;
    }

    void markItems(EditViewModel mailListViewModel, MarkOperation markOperation, EditorFactory editorFactory) {
        // The agreement dialog appears only for mark-as-read (UNREAD_UNSET) when confirmation is
        // off and threads are selected; in that branch the selection is left as it is.
        if (!mailListViewModel.isConfirmEnabled() && editorFactory.hasMetaThreads() && markOperation == MarkOperation.UNREAD_UNSET) {
            mailListViewModel.showMarkWithAgreementDialog(markOperation, editorFactory);
        } else {
            mailListViewModel.markWithInteractor(editorFactory, markOperation, fragment.getMarkCallback());
            // The selection is cleared only after the mark has been handed to the interactor with
            // the fragment's callback.
            fragment.getAdapter().clearSelection();
        }
    }

    public MailsAbstractFragment getFragment() {
        return fragment;
    }

    protected void markNotSpam(EditViewModel mailListViewModel) {
        EditorFactory editorFactory = createEditorFactory(getSelectedIds());
        // The undo provider is sized from the factory's count, not from getSelectedCount.
        mailListViewModel.showMarkUnspamDialog(editorFactory, createUndoStringProvider(editorFactory.getCount()));
    }

    protected void markSpam(EditViewModel mailListViewModel) {
        EditorFactory editorFactory = createEditorFactory(getSelectedIds());
        mailListViewModel.showMarkSpamDialog(editorFactory, createUndoStringProvider(editorFactory.getCount()));
    }

    /**
     * While selection is enabled the folder's total message count is used, not the number of
     * loaded ids; this assumes getCurrentFolder() is non-null.
     */
    protected int getSelectedCount() {
        // Example: 3 loaded rows in a folder of 120 messages count as 120 while selection is
        // enabled, and as 3 otherwise.
        if (getFragment().getAdapter().isSelectionEnabled()) {
            return getFragment().getCurrentFolder().getMessagesCount();
        }
        return getSelectedIds().size();
    }

    protected void moveItems(EditViewModel mailListViewModel) {
        List<String> ids = getSelectedIds();
        EditorFactory editorFactory = createEditorFactory(ids);
        // The source folder passed here is -1 when the selected mails sit in different folders.
        mailListViewModel.showMoveToFolderDialog(getCommonFolderId(ids),
                editorFactory, createUndoStringProvider(editorFactory.getCount()));
    }

    protected void moveToTrash(EditViewModel mailListViewModel) {
        EditorFactory editorFactory = createEditorFactory(getSelectedIds());
        // No thread list is passed; the factory carries the selection and the fragment's folder id
        // is the source.
        mailListViewModel.moveMetaThreads(
                Collections.emptyList(),
                getFragment().getFolderId(),
                editorFactory,
                createUndoStringProvider(editorFactory.getCount()));
    }

    public void inflateMenu(Menu menu, MenuInflater menuInflater) {
        checkEditMode();
        // The menu is stored before inflation so that tintMenuIcons, called right after, reaches
        // the new items.
        this.menu = menu;
        menuInflater.inflate(getMenuResId(), this.menu);
        tintMenuIcons();
    }

    @MenuRes
    protected abstract int getMenuResId();

    public boolean onMenuItemSelected(MenuItem item, EditViewModel mailListViewModel) {
        checkEditMode();
        // Returns true when the tap is consumed, including when a missing grant only produced a
        // notification; false lets other handlers process it.
        final int id = item.getItemId();
        // read
        if (id == getReadActionId() || id == getSubReadActionId()) {
            reportAnalytics(TrustedAnalyticsType.MarkAsRead.INSTANCE);
            markAsRead(mailListViewModel);
            return true;
        } else if (id == getUnreadActionId()) {
            // Unread from the top-level item is refused when the count is -1, or when everything
            // is selected, messages remain unloaded and edit mode is supported, which is the case
            // where prepareReadMenu forced -1.
            int selectedLettersUnread = getFragment().countUnread();
            if (selectedLettersUnread == -1) {
                return false;
            }
            if ((!isAllItemsSelected() || !isSelectionLimited()) || !isSelectAllEnabled()) {
                reportAnalytics(TrustedAnalyticsType.MarkAsUnread.INSTANCE);
                markAsUnread(mailListViewModel);
                return true;
            }
            return false;
        } else if (id == getSubUnreadActionId()) {
            // The submenu entry skips those count and selection checks.
            reportAnalytics(TrustedAnalyticsType.MarkAsUnread.INSTANCE);
            markAsUnread(mailListViewModel);
            return true;
        // flag
        } else if (id == getFlagActionId()) {
            if (denyIfNoGrant(GrantsEnum.MARK_AS_IMPORTANT)) {
                return true;
            }
            // Uses the same refusal rules as Unread, but without the edit-mode-support check.
            int selectedLettersUnflag = getFragment().countUnflagged();
            if (selectedLettersUnflag == -1) {
                return false;
            }
            if (!isAllItemsSelected() || !isSelectionLimited()) {
                flagItems(mailListViewModel);
                return true;
            }
            return false;
        } else if (id == getSubFlagActionId()) {
            if (denyIfNoGrant(GrantsEnum.MARK_AS_IMPORTANT)) {
                return true;
            }
            flagItems(mailListViewModel);
            return true;
        } else if (id == getUnflagActionId() || id == getSubUnflagActionId()) {
            if (denyIfNoGrant(GrantsEnum.MARK_AS_IMPORTANT)) {
                return true;
            }
            unflagItems(mailListViewModel);
            return true;
        // move
        } else if (id == getMoveActionId()) {
            if (denyIfNoGrant(GrantsEnum.MOVE)) {
                return true;
            }
            moveItems(mailListViewModel);
            return true;
        // spam
        } else if (id == getUnspamActionId()) {
            if (denyIfNoGrant(GrantsEnum.MOVE_TO_SPAM)) {
                return true;
            }
            markNotSpam(mailListViewModel);
            return true;
        } else if (id == getSpamActionId()) {
            if (denyIfNoGrant(GrantsEnum.MOVE_TO_SPAM)) {
                return true;
            }
            markSpam(mailListViewModel);
            reportAnalytics(TrustedAnalyticsType.Spam.INSTANCE);
            return true;
        // delete
        } else if (id == getDeleteActionId()) {
            if (denyIfNoGrant(GrantsEnum.REMOVE)) {
                return true;
            }
            // Outside Trash, Delete moves the items to Trash; inside Trash it opens the delete
            // dialog.
            if (fragment.getFolderId() != MailBoxFolder.trashFolderId()) {
                moveToTrash(mailListViewModel);
            } else {
                deleteItems(mailListViewModel);
            }
            reportAnalytics(TrustedAnalyticsType.Delete.INSTANCE);
            return true;
        // archive
        } else if (id == getArchiveActionId()) {
            if (denyIfNoGrant(GrantsEnum.MOVE_TO_ARCHIVE)) {
                return true;
            }
            archiveItems(mailListViewModel);
            reportAnalytics(TrustedAnalyticsType.Archive.INSTANCE);
            return true;
        } else if (id == R.id.toolbar_action_select_all) {
            // Select-all acts as a toggle: from the all-selected state it clears the selection,
            // otherwise it selects everything, and a sound plays each time.
            SoundService.getInstance(getContext()).play(Sounds.selectSound());
            if (isAllItemsSelected()) {
                deselectAll();
            } else {
                selectAll();
            }
            return true;
        } else {
            return false;
        }
    }

    protected void archiveItems(EditViewModel mailListViewModel) {
        EditorFactory editorFactory = createEditorFactory(getSelectedIds());
        mailListViewModel.showMoveToArchiveDialog(editorFactory,
                createUndoStringProvider(editorFactory.getCount()), getFragment().getFolderId());
    }

    protected void deleteItems(EditViewModel mailListViewModel) {
        final List<String> selectedIds = getSelectedIds();
        final EditorFactory factory = createEditorFactory(selectedIds);
        mailListViewModel.showDeleteDialog(factory, createUndoStringProvider(factory.getCount()));
    }

    public void prepareMenu(Menu menu) {
        checkEditMode();
        // When no selected id matches a mail or a thread, every action including select-all is
        // removed and the action bar shows a prompt title instead.
        boolean hasSelected = hasMailItems() || hasMetaThreads();
        if (!hasSelected) {
            menu.removeItem(getReadActionId());
            menu.removeItem(getUnreadActionId());
            menu.removeItem(getFlagActionId());
            menu.removeItem(getUnflagActionId());
            menu.removeItem(getSpamActionId());
            menu.removeItem(getUnspamActionId());
            menu.removeItem(getMoveActionId());
            menu.removeItem(getDeleteActionId());
            menu.removeItem(getArchiveActionId());
            menu.removeItem(R.id.toolbar_action_select_all);
            ((AppCompatActivity) getFragment().getActivity()).getSupportActionBar()
                    .setTitle(getFragment().getString(R.string.select_messages));
        } else {
            // Each step touches its own items: it removes what does not apply and then greys out
            // what lacks a grant.
            prepareReadMenu(menu);
            prepareFlagMenu(menu);
            prepareArchiveDeleteMenu(menu);
            prepareSpamMenu(menu);
            prepareMoveMenu(menu);
        }
    }

    public ActionLauncher getActionLauncher() {
        return actionLauncher;
    }

    protected final String getFolderType(@Nullable MailBoxFolder folder) {
        // A null folder is reported as the text "null", so analytics always receive a string.
        return folder == null ? "null" : String.valueOf(folder.getType());
    }

    protected boolean isFolderHidden(DataManager dataManager, long parentFolderId) {
        // True when the folders manager has no folder with this id; prepareArchiveDeleteMenu
        // passes the fragment's current folder id.
        return !dataManager.getFoldersManager().hasFolder(parentFolderId);
    }

    protected Context getContext() {
        // The host activity is the context for the analytics, configuration, sound and reporter
        // calls.
        return fragment.getActivity();
    }

    /**
     * Ids of submenu entries; onMenuItemSelected matches each one together with its top-level
     * counterpart.
     */
    @IdRes
    protected abstract int getSubReadActionId();

    @IdRes
    protected abstract int getSubUnflagActionId();

    @IdRes
    protected abstract int getSubUnreadActionId();

    @IdRes
    protected abstract int getSubFlagActionId();

    /**
     * Top-level toolbar action ids, used both to remove items from the menu and to dispatch taps.
     */
    @IdRes
    protected abstract int getUnreadActionId();

    @IdRes
    protected abstract int getReadActionId();

    @IdRes
    protected abstract int getFlagActionId();

    @IdRes
    protected abstract int getUnflagActionId();

    @IdRes
    protected abstract int getMoveActionId();

    @IdRes
    protected abstract int getSpamActionId();

    @IdRes
    protected abstract int getUnspamActionId();

    @IdRes
    protected abstract int getDeleteActionId();

    @IdRes
    protected abstract int getArchiveActionId();

    protected void showActionDisabledNotification() {
        // Overridable; denyIfNoGrant shows this whenever a tapped action lacks its grant.
        AppReporter.from(getContext())
                .createBuilder()
                .withMessageRes(R.string.disable_action_notification)
                .show();
    }

    /**
     * The base undo provider, used whatever the operation count; each getter ignores its arguments
     * and returns an empty string.
     */
    public static class DefaultStringProvider implements UndoStringProvider {

        private static final long serialVersionUID = 6533720369551506163L;
        @Override
        public String getMoveToTrashMessage(Context context) {
            return "";
        }

        @Override
        public String getMoveToFolderMessage(Context context, String folderName) {
            return "";
        }

        @Override
        public String getSpamMessage(Context context) {
            return "";
        }

        @Override
        public String getUnspamMessage(Context context) {
            return "";
        }

        @Override
        public String getReadMessage(Context context) {
            return "";
        }

        @Override
        public String getUnreadMessage(Context context) {
            return "";
        }

        @Override
        public String getFlagMessage(Context context) {
            return "";
        }

        @Override
        public String getUnflagMessage(Context context) {
            return "";
        }

        @Override
        public String getDeletedMessages(Context context) {
            return "";
        }

        @Override
        public String getArchiveMessage(Context context) {
            return "";
        }
    }

    public void tintMenuIcons() {
        if (menu != null) {
            // The colour comes from getButtonTint(false) and is applied to every item that has an
            // icon.
            final int color = toolbarConfiguration.getButtonTint(false);
            int count = menu.size();
            Drawable icon;
            for (int i = 0; i < count; i++) {
                icon = menu.getItem(i).getIcon();
                if (icon != null) {
                    // mutate() after wrap gives this menu its own drawable state, so the tint does
                    // not reach other users of the same icon resource.
                    DrawableCompat.setTint(DrawableCompat.wrap(icon).mutate(), color);
                }
            }
        }
    }
}
