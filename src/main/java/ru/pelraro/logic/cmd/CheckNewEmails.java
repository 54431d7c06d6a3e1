/*
 * Supplies CheckNewBase with the pieces for a plain letter folder. The request comes from the
 * mailbox's transport, letters go through an ordered list merge, folders go through MergeFolders
 * and a counter update, and the tail of the list goes through an obsolete-reference removal.
 * Because CheckNewBase leaves ordered list merges out of its own event collection,
 * onExecuteCommand hands each merge result over through onOrderedListMerged. createChildChecks
 * turns changed folder and thread ids into new checks of their own.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.LoadEntity;
import ru.pelraro.data.cmd.database.LoadFolder;
import ru.pelraro.data.cmd.database.MergeChunkToDb;
import ru.pelraro.data.cmd.database.MergeFolders;
import ru.pelraro.data.cmd.database.RemoveObsoleteReferencesCmd;
import ru.pelraro.data.cmd.database.UpdateFoldersCountersCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;

/**
 * Folder check of a mailbox listed as plain letters (no threads): the mailbox's transport makes
 * the request, the received letters are merged into the folder's list in server order, and more
 * pages exist while fewer than the folder's letters have been requested.
 */
public class CheckNewEmails extends CheckNewInFolderWithMetaThreads<MailMessage> {

    public CheckNewEmails(Context context, LoadMailsParams<Long> params) {
        super(context, params);
    }

    public CheckNewEmails(Context context, LoadMailsParams<Long> params, RequestInitiator requestInitiator) {
        super(context, params, requestInitiator);
    }

    /**
     * Letters are keyed by their id.
     */
    @Override
    protected String getItemKey(MailMessage item) {
        return item.getId();
    }

    /**
     * Uses the folder's last-modified value as the server reports it.
     */
    @Override
    protected long getLastModified(MailBoxFolder folder) {
        return folder.getServerLastModified();
    }

    @Override
    boolean hasMoreItems(List<MailMessage> items, MailBoxFolder container, int offset) {
        // offset counts the letters already asked for. In a folder of 150 letters, an offset of 60
        // leaves more to fetch and an offset of 150 leaves none.
        return offset < container.getMessagesCount();
    }

    @Override
    long getTotalCount() {
        return getContainer().getMessagesCount();
    }

    /**
     * A base offset of 200 in a folder of 150 letters gives 149, and an empty folder gives
     * max(min(200, -1), 0) = 0.
     */
    @Override
    int getOffset() {
        // Clamps into [0, count-1], as the other folder checks do.
        return Math.max(Math.min(super.getOffset(), getContainer().getMessagesCount() - 1), 0);
    }

    /**
     * The page comes from the argument, not from getLoadMailsParams, so a page other than the
     * check's own can be requested.
     */
    @Override
    Command<?, ?> createRequestCommand(LoadMailsParams<Long> params, RequestInitiator requestInitiator) {
        return getLoadMailsParams().getMailboxContext().getTransport().createCheckNewCommand(getContext(), params, requestInitiator);
    }

    @Override
    Command<?, ?> createMergeItemsCommand(List<MailMessage> items, int offset) {
        // The letters are copied one by one because a List<MailMessage> cannot be passed where a
        // List<MailListItem<?>> is expected.
        List<MailListItem<?>> listItems = new ArrayList<>();
        for (MailMessage item : items) {
            listItems.add(item);
        }
        // The merge gets the offset of this page but the account, folder and limit of the check
        // itself.
        MergeOrderedMailListCommand.Params params = new MergeOrderedMailListCommand.Params(
                listItems, getLoadMailsParams().getAccount(),
                getLoadMailsParams().getContainerId(), offset, getLoadMailsParams().getLimit());
        return new MergeOrderedMailListCommand(getContext(), params, false, false);
    }

    @Override
    MergeChunkToDb<? extends MergeChunkToDb.Params<MailBoxFolder>, ?, Integer> createMergeChunkCommand(List<MailBoxFolder> items) {
        return new MergeFolders(getContext(), new MergeChunkToDb.Params<>(items, getLoadMailsParams().getAccount()));
    }

    @Override
    Command<?, ?> createCountersUpdateCommand(List<MailBoxFolder> items) {
        return new UpdateFoldersCountersCommand(getContext(), new UpdateFoldersCountersCommand.Params(items));
    }

    @Override
    Command<?, ?> createDeleteObsoleteCommand() {
        List<MailMessage> items = getItems();
        // The last letter received, or null when none came, is handed to the removal along with
        // the login and folder.
        MailMessage lastLoaded = items.size() > 0 ? items.get(items.size() - 1) : null;
        return new RemoveObsoleteReferencesCmd(getContext(), new RemoveObsoleteReferencesCmd.Params(
                getLogin(), getLoadMailsParams().getContainerId(), lastLoaded));
    }

    @Override
    LoadEntity<Long, MailBoxFolder> createLoadEntity(AccountAndIDParams<Long> params) {
        return new LoadFolder(getContext(), new AccountAndIdParams<>(params.getItemId(), params.getAccount()));
    }

    /**
     * Each changed folder other than this one gets its own letters check, each changed thread a
     * check of its messages.
     */
    @Override
    protected List<Command> createChildChecks(Collection<Long> foldersToUpdate, Collection<String> threadsToUpdate) {
        CommonDataManager dataManager = CommonDataManager.getInstance(context);
        List<Command> commands = new ArrayList<>();
        for (Long folderId : foldersToUpdate) {
            LoadMailsParams<Long> params = new LoadMailsParams<>(getLoadMailsParams().getMailboxContext(), dataManager, folderId, 0, 60);
            // Params equal to this check's are skipped, so a change to this folder does not make
            // the check start itself again.
            if (!getLoadMailsParams().equals(params)) {
                commands.add(new CheckNewEmails(context, params));
            }
        }
        for (String threadId : threadsToUpdate) {
            LoadMailsParams<String> params = new LoadMailsParams<>(getLoadMailsParams().getMailboxContext(), dataManager, threadId, 0, 60);
            // Thread ids are never compared with this check, whose container is a folder, so every
            // changed thread gets a check.
            commands.add(new CheckNewThreadMessages(context, params));
        }
        return commands;
    }

    @Nullable
    @Override
    protected <V> V onExecuteCommand(Command<?, V> command, ExecutorSelector selector) throws JSONException {
        V result = super.onExecuteCommand(command, selector);
        if (command instanceof MergeOrderedMailListCommand) {
            // getMergeResult may be null, which onOrderedListMerged ignores, so a merge that
            // produced no result adds no events.
            onOrderedListMerged(((MergeOrderedMailListCommand) command).getMergeResult());
        }
        return result;
    }
}
