/*
 * Checks one mail thread for new messages on top of the base request and merge loop. The thread is
 * loaded from the database with LoadThread, and pages come from ThreadRequestCommand capped at
 * getMaxLimit(). Messages merge through MergeThreadMessages and the thread itself through
 * MergeThreads. Progress is measured by the next page's offset against the thread's message count.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.DeleteObsoleteMessages;
import ru.pelraro.data.cmd.database.LoadEntity;
import ru.pelraro.data.cmd.database.LoadThread;
import ru.pelraro.data.cmd.database.MergeChunkToDb;
import ru.pelraro.data.cmd.database.MergeMailItems;
import ru.pelraro.data.cmd.database.MergeThreadMessages;
import ru.pelraro.data.cmd.database.MergeThreads;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.ThreadRequestCommand;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.network.AccountAndIDParams;

public class CheckNewThreadMessages extends CheckNewItemsBase<MailMessage, String, MailThread> {

    public CheckNewThreadMessages(Context context, LoadMailsParams<String> params) {
        super(context, params);
    }

    public CheckNewThreadMessages(Context context, LoadMailsParams<String> params, RequestInitiator requestInitiator) {
        super(context, params, requestInitiator);
    }

    @Override
    protected long getLastModified(MailThread p) {
        return p.getLastModified();
    }

    int getMessagesCount(MailThread thread) {
        return thread.getMessagesCount();
    }

    @Override
    boolean hasMoreItems(List<MailMessage> items, MailThread container, int offset) {
        // The offset here is the next page start, so with 60 loaded and 75 in the thread another
        // request is allowed.
        return offset < getMessagesCount(container);
    }

    @Override
    DatabaseCommandBase<?, MailMessage, Integer> createDeleteObsoleteCommand() {
        // Requires at least one loaded message, since get(size - 1) on an empty list throws; the
        // last message's id bounds the delete.
        MailMessage lastLoaded = getItems().get(getItems().size() - 1);
        DeleteObsoleteMessages.Params params = new DeleteObsoleteMessages.Params<>(
                getLoadMailsParams(), CommonDataManager.getInstance(getContext()), lastLoaded.getId(), "mail_thread_id");
        return new DeleteObsoleteMessages(context, params);
    }

    @Override
    MergeChunkToDb<? extends MergeChunkToDb.Params<MailMessage>, MailMessage, Integer> createMergeItemsCommand(List<MailMessage> items, int offset) {
        MergeMailItems.Params params = new MergeMailItems.Params<>(items, getLoadMailsParams(), offset);
        return new MergeThreadMessages(context, params);
    }

    @Override
    MergeChunkToDb<? extends MergeChunkToDb.Params<MailThread>, ?, Integer> createMergeChunkCommand(List<MailThread> items) {
        Collection<MailThreadRepresentation> mailThreadRepresentations = getContainer().getMailThreadRepresentations();
        // Uses the folder of the first representation in the collection's iteration order, or 0
        // when the thread has none; the items argument is ignored in favour of getContainers().
        final long threadFolderId = mailThreadRepresentations.size() > 0 ? mailThreadRepresentations.toArray(new MailThreadRepresentation[mailThreadRepresentations.size()])[0].getFolderId() : 0;
        return new MergeThreads(context, new MergeThreads.Params(getContainers(), threadFolderId, getLoadMailsParams().getAccount(), false, false, true));
    }

    @Override
    protected void setLastModified(MailThread container, long lastModified) {
        container.setLastModified(lastModified);
    }

    @Override
    protected List<Command> createChildChecks(Collection<Long> foldersToUpdate, Collection<String> threadsToUpdate) {
        CommonDataManager dataManager = CommonDataManager.getInstance(context);
        List<Command> commands = new ArrayList<>();
        for (String threadId : threadsToUpdate) {
            LoadMailsParams<String> params = new LoadMailsParams<>(getLoadMailsParams().getMailboxContext(), dataManager, threadId, 0, 60);
            if (!getLoadMailsParams().equals(params)) {
                commands.add(new CheckNewThreadMessages(context, params));
            }
        }
        for (Long folderId : foldersToUpdate) {
            LoadMailsParams<Long> params = new LoadMailsParams<>(getLoadMailsParams().getMailboxContext(), dataManager, folderId, 0, 60);
            commands.add(new CheckNewSmart(context, params));
        }
        return commands;
    }

    @Override
    long getTotalCount() {
        return getMessagesCount(getContainer());
    }

    @Override
    Command<?, ?> createRequestCommand(LoadMailsParams<String> params, RequestInitiator requestInitiator) {
        // Also passes getMaxLimit() from Limits along with the page params.
        return new ThreadRequestCommand(context, new ThreadRequestCommand.Params(params, CommonDataManager.getInstance(context), getMaxLimit(), requestInitiator));
    }

    @Override
    int getOffset() {
        // Same clamp as CheckNewSmart, against the thread's message count: base 120 in a
        // 30-message thread gives 29.
        return Math.max(Math.min(super.getOffset(), getMessagesCount(getContainer()) - 1), 0);
    }

    @Override
    LoadEntity<String, MailThread> createLoadEntity(AccountAndIDParams<String> container) {
        return new LoadThread(context, new AccountAndIdParams<>(container.getItemId(), container.getAccount()));
    }

    @Override
    Command<?, ?> createCountersUpdateCommand(List<MailThread> list) {
        // The base class calls this for counters-only replies, so a counters-only thread reply
        // makes onItemsReceived throw this exception.
        throw new UnsupportedOperationException();
    }
}
