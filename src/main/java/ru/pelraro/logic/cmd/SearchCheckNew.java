package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.MergeChunkToDb;
import ru.pelraro.data.cmd.database.MergeMailItems;
import ru.pelraro.data.cmd.database.MergeSearchMessages;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.RequestItemsResult;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Loads search results from the server in pages of 100 and merges them into the database in one
 * step once all pages are in.
 */
public class SearchCheckNew extends CheckNewBase<MailMessage, MailboxSearch, MailboxSearch> {

    private final LoadMailsParams<MailboxSearch> loadParams;
    private int currentOffset;
    private final int initialOffset;
    private final int limit;
    private int searchMode;

    public SearchCheckNew(Context context, LoadMailsParams<MailboxSearch> loadParams, int searchMode, RequestInitiator initiator) {

        super(context, loadParams, initiator);
        this.searchMode = searchMode;
        this.loadParams = loadParams;
        initialOffset = loadParams.getOffset();
        currentOffset = loadParams.getOffset();
        limit = loadParams.getLimit();
        enqueueFirstLoad();
    }

    private void attachSearchToMessages(List<MailMessage> messages, MailboxSearch mailboxSearch) {
        for (MailMessage m : messages) {
            m.setMailboxSearch(mailboxSearch);
        }
    }

    @Override
    protected List<Command> createChildChecks(Collection<Long> lost, Collection<String> deletedIds) {
        // Searches never remove local items, so no removal commands are made.
        return new ArrayList<>(); // Not supported for searches
    }

    @Override
    long getTotalCount() {
        return loadParams.getContainerId().getServerItemsCount();
    }

    @Override
    Command<?, ?> createRequestCommand(LoadMailsParams<MailboxSearch> loadParams, RequestInitiator initiator) {
        // Always asks for 100 items starting at currentOffset, whatever limit loadParams carries.
        return loadParams.getMailboxContext().getTransport().createSearchCommand(context, loadParams.getMailboxContext(), currentOffset, 100
                , getItems().size(), searchMode, loadParams.getContainerId());
    }

    /**
     * More pages exist only if this page came back full, with exactly 100 items, and fewer than
     * loadItemsLimit items have been collected. For example, with limit 250, pages of 100 and 100
     * lead to a third request, and that third page ends the loop.
     */
    boolean hasMorePages(List<MailMessage> items, MailboxSearch mailBoxFolder, int loadItemsLimit) {
        return items.size() > 0 && getItems().size() < loadItemsLimit && items.size() == 100;
    }

    protected void enqueueFirstLoad() {
        addCommand(getRequestCommand(loadParams));
    }

    @Override
    MergeChunkToDb<? extends MergeChunkToDb.Params<MailMessage>, MailMessage, Integer> createMergeItemsCommand(List<MailMessage> chunk, int itemsOffset) {
        MergeChunkToDb<MergeMailItems.Params<MailMessage, MailboxSearch, LoadMailsParams<MailboxSearch>>, MailMessage, Integer>
                cmd = new MergeSearchMessages(context, new MergeMailItems.Params<MailMessage, MailboxSearch, LoadMailsParams<MailboxSearch>>(chunk, loadParams, itemsOffset));
        return cmd;
    }

    void onItemsLoaded(RequestItemsResult<MailMessage, MailboxSearch> data) {
        SearchResult result = (SearchResult) data;

        // Stores the server's total count on a new MailboxSearch that is also attached to every
        // message.
        MailboxSearch mailboxSearch = new MailboxSearch(loadParams.getContainerId());
        mailboxSearch.setServerItemsCount(result.getTotalCount());
        setContainers(Collections.singletonList(mailboxSearch));

        // The next page is requested with the first container from the result, which is assumed to
        // exist.
        MailboxSearch currentQuery = result.getContainers().iterator().next();

        List<MailMessage> messages = new ArrayList<>(data.getItems());
        attachSearchToMessages(messages, mailboxSearch);
        getItems().addAll(messages);

        if (hasMorePages(messages, currentQuery, limit)) {
            // currentOffset must move forward before the next request is built, because
            // createServerCommand reads it.
            currentOffset += 100;
            addCommand(getRequestCommand(new LoadMailsParams<>(getLoadMailsParams().getMailboxContext(), CommonDataManager.getInstance(context), currentQuery, currentOffset, 100)));
        } else {
            // The merge starts at initialOffset, not currentOffset, so all accumulated pages are
            // written from the first position.
            addCommand(getMergeItemsCommand(getItems(), initialOffset));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <V> V onExecuteCommand(Command<?, V> command, ExecutorSelector executorSelector) throws JSONException {
        V status = super.onExecuteCommand(command, executorSelector);
        // A successful page request leads to the next request or the merge; only the merge's
        // status ends the group.
        if (isRequestOkResponse(command, status)) {
            CommandStatus.OK<RequestItemsResult<MailMessage, MailboxSearch>> ok = (CommandStatus.OK<RequestItemsResult<MailMessage, MailboxSearch>>) status;
            onItemsLoaded(ok.getData());
        } else if (isItemsMergedResponse(command, status)) {
            setResult(status);
        }
        return status;
    }

    boolean hasMoreItems(List<MailMessage> list, MailboxSearch search, int offset) {
        throw new AbstractMethodError();
    }
}
