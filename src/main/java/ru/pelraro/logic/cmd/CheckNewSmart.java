/*
 * Checks one folder using a batch smart-status reply. The folder's ordered list items are taken
 * from the reply, grant merges are queued, and the base request and merge loop then runs. Progress
 * is measured by counting loaded messages, with each thread counted at its size in this folder,
 * against the folder's total. Changed folders and threads get their own child checks, each
 * starting at offset 0 with a page of 60.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.LoadEntity;
import ru.pelraro.data.cmd.database.LoadFolder;
import ru.pelraro.data.cmd.database.MergeChunkToDb;
import ru.pelraro.data.cmd.database.MergeFolders;
import ru.pelraro.data.cmd.database.MergeGrants;
import ru.pelraro.data.cmd.database.MergeUserGrants;
import ru.pelraro.data.cmd.database.RemoveObsoleteReferencesCmd;
import ru.pelraro.data.cmd.database.UpdateFoldersCountersCommand;
import ru.pelraro.data.cmd.server.BatchSmartStatusCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.RequestMailItemsResult;
import ru.pelraro.data.cmd.server.RequestMailItemsWithExtraResult;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.glasha.data.repositories.GrantRepository;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.utils.Locator;

public class CheckNewSmart extends CheckNewInFolder<MailListItem<String>> {
    private final DataManager dataManager;
    /**
     * Ordered list items from this folder's entry in the last reply. The list starts empty and
     * keeps its previous value when a reply has no entry for the folder; createMergeItemsCommand
     * merges these rather than the items it is given.
     */
    private List<MailListItem<?>> contentItems = Collections.emptyList();

    public CheckNewSmart(Context context, LoadMailsParams<Long> params) {
        this(context, params, RequestInitiator.STANDARD);
    }

    public CheckNewSmart(Context context, LoadMailsParams<Long> params, RequestInitiator requestInitiator) {
        super(context, params, requestInitiator);
        dataManager = CommonDataManager.getInstance(context);
    }

    /**
     * Counts loaded messages, expanding each thread to its message count in this folder: two
     * messages and a thread of 3 give 5. Items of other types add nothing.
     */
    private int countMessages() {
        int length = 0;
        for (MailListItem<String> item : getItems()) {
            if (item instanceof MailMessage) {
                length += 1;
            } else if (item instanceof MailThread) {
                int representationLen = (((MailThread) item).getRepresentationByFolder(getContainer())).getMessagesCount();
                length += representationLen;
            }
        }
        return length;
    }

    private boolean shouldClearItems(boolean shouldClear) {
        String account = getLoadMailsParams().getAccount();
        // The returned boolean is ignored by this class.
        return dataManager.updateHelpersState(account, shouldClear, null);
    }

    @Override
    void onItemsReceived(RequestMailItemsResult<MailListItem<String>, MailBoxFolder> requestCommandResult) {
        // Both casts assume the transport's check-new command yields a
        // BatchSmartStatusCommand.Result that is also a RequestMailItemsWithExtraResult; any other
        // reply type throws ClassCastException.
        BatchSmartStatusCommand.Result result = (BatchSmartStatusCommand.Result) requestCommandResult;
        BatchSmartStatusCommand.Result.FoldersContent folderContent = (BatchSmartStatusCommand.Result.FoldersContent) result.getFolderContents().get(getLoadMailsParams().getContainerId());
        if (folderContent != null) {
            contentItems = new ArrayList<>(folderContent.getMailListItems());
            shouldClearItems(folderContent.shouldClear());
        }
        RequestMailItemsWithExtraResult addResult = (RequestMailItemsWithExtraResult) requestCommandResult;
        // User grants are merged only when a grant list is present too, and both merges are queued
        // before the base class queues its own commands.
        if(addResult.getGrants() != null) {
            List grants = addResult.getGrants();
            List userGrants = addResult.getUserGrants();
            GrantRepository grantRepository = Locator.locate(context, GrantRepository.class);
            addCommand(new MergeGrants(grantRepository, grants));
            if(userGrants != null) {
                addCommand(new MergeUserGrants(grantRepository, userGrants));
            }
        }
        // Base handling runs last, after contentItems has been refreshed from this reply.
        super.onItemsReceived(requestCommandResult);
    }

    @Override
    protected long getLastModified(MailBoxFolder mailBoxFolder) {
        return mailBoxFolder.getServerLastModified();
    }

    int getMessagesCount(MailBoxFolder folder) {
        return folder.getMessagesCount();
    }

    @Override
    boolean hasMoreItems(List<MailListItem<String>> items, MailBoxFolder container, int offset) {
        // Ignores both the given list and the offset: more items remain while the counted messages
        // are below the folder's total, for example 5 against 12.
        return countMessages() < getMessagesCount(container);
    }

    @Override
    MergeChunkToDb<? extends MergeChunkToDb.Params<MailBoxFolder>, ?, Integer> createMergeChunkCommand(List<MailBoxFolder> items) {
        MergeChunkToDb.Params<MailBoxFolder> params = new MergeChunkToDb.Params<>(items, getLoadMailsParams().getAccount());
        return new MergeFolders(getContext(), params);
    }

    @Override
    protected List<Command> createChildChecks(Collection<Long> foldersToUpdate, Collection<String> threadsToUpdate) {
        List<Command> commands = new ArrayList<>();
        for (Long folderId : foldersToUpdate) {
            // A folder whose params equal this check's own is skipped so the folder does not
            // schedule itself, while thread checks are always added.
            LoadMailsParams<Long> params = new LoadMailsParams<>(getLoadMailsParams().getMailboxContext(), dataManager, folderId, 0, 60);
            if (!getLoadMailsParams().equals(params)) {
                commands.add(new CheckNewSmart(context, params));
            }
        }
        for (String threadId : threadsToUpdate) {
            LoadMailsParams<String> params = new LoadMailsParams<>(getLoadMailsParams().getMailboxContext(), dataManager, threadId, 0, 60);
            commands.add(new CheckNewThreadMessages(context, params));
        }
        return commands;
    }

    @Override
    long getTotalCount() {
        return getMessagesCount(getContainer());
    }

    @Override
    Command<?, ?> createMergeItemsCommand(List<MailListItem<String>> items, int offset) {
        // Merges the ordered contentItems at this offset and limit; the items argument is not
        // used.
        final ArrayList<MailListItem<?>> sortedItems = new ArrayList<>(contentItems);
        MergeOrderedMailListCommand.Params params = new MergeOrderedMailListCommand.Params(
                sortedItems, getLoadMailsParams().getAccount(), getLoadMailsParams().getContainerId(), offset, getLoadMailsParams().getLimit());
        return new MergeOrderedMailListCommand(getContext(), params, false, false);
    }

    @Override
    Command<?, ?> createRequestCommand(LoadMailsParams<Long> params, RequestInitiator requestInitiator) {
        return getLoadMailsParams().getMailboxContext().getTransport().createCheckNewCommand(getContext(), params, requestInitiator);
    }

    @Override
    int getOffset() {
        // Clamps the base offset into the folder: base 120 with 50 messages gives 49, and an empty
        // folder gives max(-1, 0) = 0.
        return Math.max(Math.min(super.getOffset(), getMessagesCount(getContainer()) - 1), 0);
    }

    @Nullable
    @Override
    protected <V> V onExecuteCommand(Command<?, V> command, ExecutorSelector selector) throws JSONException {
        V result = super.onExecuteCommand(command, selector);
        // After any ordered-list merge, its merge result is passed to onOrderedListMerged.
        if (command instanceof MergeOrderedMailListCommand) {
            MergeOrderedMailListCommand mergeCommand = (MergeOrderedMailListCommand) command;
            onOrderedListMerged(mergeCommand.getMergeResult());
        }
        return result;
    }

    @Override
    Command<?, ?> createDeleteObsoleteCommand() {
        List<MailListItem<String>> items = getItems();
        // Passes null as the last loaded item when nothing was loaded.
        final MailListItem<String> lastLoaded = items.size() > 0 ? items.get(items.size() - 1) : null;
        RemoveObsoleteReferencesCmd.Params params = new RemoveObsoleteReferencesCmd.Params(
                getLogin(), getLoadMailsParams().getContainerId(), lastLoaded);
        return new RemoveObsoleteReferencesCmd(getContext(), params);
    }

    @Override
    LoadEntity<Long, MailBoxFolder> createLoadEntity(AccountAndIDParams<Long> params) {
        return new LoadFolder(getContext(), new AccountAndIdParams<>(params.getItemId(), params.getAccount()));
    }

    @Override
    Command<?, ?> createCountersUpdateCommand(List<MailBoxFolder> list) {
        return new UpdateFoldersCountersCommand(getContext(), new UpdateFoldersCountersCommand.Params(list));
    }

    @Override
    protected void onItemsSaved(List<MailListItem<String>> items) {
        super.onItemsSaved(items);
        if (!items.isEmpty()) {
            // Picks the greatest id by String.compareTo, which is lexicographic, so "9" beats
            // "10". Starting from the empty string, any non-empty id replaces it, and the
            // container changes only when the list is non-empty.
            String maxMessageId = "";
            for (MailListItem<String> item : items) {
                String currentId = "";
                if (item instanceof MailMessage) {
                    currentId = ((MailMessage) item).getMailMessageId();
                } else if (item instanceof MailThread) {
                    MailThread mailThread = (MailThread) item;
                    // A thread contributes the id of its last message in this folder.
                    currentId = mailThread.getLastMessageId(getContainer().getId());
                }
                if (maxMessageId.compareTo(currentId) < 0) {
                    maxMessageId = currentId;
                }
            }
            getContainer().setLastMessageId(maxMessageId);
        }
    }
}
