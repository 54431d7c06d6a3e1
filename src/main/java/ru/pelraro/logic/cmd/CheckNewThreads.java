/*
 * Thread-list form of the folder check: it hands the base check the thread-specific commands for
 * each stage (thread status request, merge of threads, merge of folders and their counters,
 * removal of obsolete references, folder load) and bounds paging by the folder's thread count. The
 * container's server stamp is read here and written by CheckNewInFolder.setLastModified through
 * the same folder field, so the two stay in step. Folders and threads that the check finds changed
 * come back through createChildChecks as new checks.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.LoadEntity;
import ru.pelraro.data.cmd.database.LoadFolder;
import ru.pelraro.data.cmd.database.MergeChunkToDb;
import ru.pelraro.data.cmd.database.MergeFolders;
import ru.pelraro.data.cmd.database.MergeThreads;
import ru.pelraro.data.cmd.database.RemoveObsoleteReferencesCmd;
import ru.pelraro.data.cmd.database.UpdateFoldersCountersCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.ThreadStatusCommand;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.network.AccountAndIDParams;

/**
 * Folder check of a mailbox listed as threads: asks the thread status of the folder, merges the
 * received threads into the folder, and pages while fewer than the folder's threads have been
 * requested.
 */
public class CheckNewThreads extends CheckNewInFolderWithMetaThreads<MailThread> {

    public CheckNewThreads(Context context, LoadMailsParams<Long> params) {
        super(context, params);
    }

    public CheckNewThreads(Context context, LoadMailsParams<Long> params, RequestInitiator requestInitiator) {
        super(context, params, requestInitiator);
    }

    /**
     * Threads are keyed by their id, so a thread received again matches the stored one with that
     * id.
     */
    @Override
    protected String getItemKey(MailThread item) {
        return item.getId();
    }

    @Override
    protected long getLastModified(MailBoxFolder folder) {
        return folder.getServerLastModified();
    }

    /**
     * Only the offset and the folder's thread count decide; the received list is not looked at.
     * With 100 threads, offset 60 pages on and offset 100 stops.
     */
    @Override
    boolean hasMoreItems(List<MailThread> items, MailBoxFolder container, int offset) {
        return offset < container.getThreadsCount();
    }

    /**
     * The total is the folder's thread count, not its message count.
     */
    @Override
    long getTotalCount() {
        return getContainer().getThreadsCount();
    }

    /**
     * Clamps the base offset into 0 to threadsCount - 1. With 100 threads a base offset of 120
     * becomes 99; with 0 threads the min gives -1 and the max lifts it to 0.
     */
    @Override
    int getOffset() {
        return Math.max(Math.min(super.getOffset(), getContainer().getThreadsCount() - 1), 0);
    }

    @Override
    Command<?, ?> createRequestCommand(LoadMailsParams<Long> params, RequestInitiator requestInitiator) {
        // The page size of the request is getMaxLimit(), and the shared CommonDataManager goes
        // along with the load params.
        return new ThreadStatusCommand(getContext(), new ThreadStatusCommand.Params(params,
                CommonDataManager.getInstance(getContext()), getMaxLimit(), requestInitiator));
    }

    /**
     * The received threads come with their full data (representations and order items).
     */
    @Override
    Command<?, ?> createMergeItemsCommand(List<MailThread> items, int offset) {
        // The received threads are merged under the folder id and account of this check's load
        // params.
        return new MergeThreads(getContext(), new MergeThreads.Params(items, getLoadMailsParams().getContainerId(),
                getLoadMailsParams().getAccount(), false, false, true));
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
        // The last thread of the loaded list, or null when nothing was loaded, goes to the removal
        // with the login and folder id.
        List<MailThread> items = getItems();
        MailThread lastLoaded = items.size() > 0 ? items.get(items.size() - 1) : null;
        return new RemoveObsoleteReferencesCmd(getContext(), new RemoveObsoleteReferencesCmd.Params(
                getLogin(), getLoadMailsParams().getContainerId(), lastLoaded));
    }

    @Override
    LoadEntity<Long, MailBoxFolder> createLoadEntity(AccountAndIDParams<Long> params) {
        // The container is loaded by the item id and account taken from the given params.
        return new LoadFolder(getContext(), new AccountAndIdParams<>(params.getItemId(), params.getAccount()));
    }

    /**
     * Each changed folder other than this one gets its own threads check, each changed thread a
     * check of its messages.
     */
    @Override
    protected List<Command> createChildChecks(Collection<Long> foldersToUpdate, Collection<String> threadsToUpdate) {
        CommonDataManager dataManager = CommonDataManager.getInstance(context);
        List<Command> commands = new ArrayList<>();
        for (Long folderId : foldersToUpdate) {
            // Each child check starts at offset 0 with a limit of 60, whatever this check's own
            // offset and limit are.
            LoadMailsParams<Long> params = new LoadMailsParams<>(getLoadMailsParams().getMailboxContext(), dataManager, folderId, 0, 60);
            // Params equal to this check's own are skipped, so the check does not queue a copy of
            // itself.
            if (!getLoadMailsParams().equals(params)) {
                commands.add(new CheckNewThreads(context, params));
            }
        }
        for (String threadId : threadsToUpdate) {
            // Threads get no such skip: every id in threadsToUpdate yields a
            // CheckNewThreadMessages, again at offset 0 with a limit of 60.
            LoadMailsParams<String> params = new LoadMailsParams<>(getLoadMailsParams().getMailboxContext(), dataManager, threadId, 0, 60);
            commands.add(new CheckNewThreadMessages(context, params));
        }
        return commands;
    }
}
