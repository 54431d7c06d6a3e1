package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.MergeEvent;
import ru.pelraro.data.cmd.database.MergeResult;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Asks the server what changed in one container (folder, thread or search) and merges the answer
 * into the database. Subclasses make the request and merge commands; this group remembers them so
 * that their responses can be told apart, keeps the received items and containers, and collects
 * the merge events. Its result is {@code CommandStatus.OK} with a {@link ResultCheckNewHolder},
 * unless the request failed or was not modified.
 */
public abstract class CheckNewBase<T, ID, P> extends ru.pelraro.serverapi.AuthorizedCommandImpl {

    protected final Context context;
    private final LoadMailsParams<ID> loadMailsParams;
    private final RequestInitiator requestInitiator;
    private final ResultCheckNewHolder<T, P> resultHolder = new ResultCheckNewHolder<>();
    private List<T> items = new ArrayList<>();
    private List<P> containers = new ArrayList<>();
    @Nullable
    private Command<?, ?> requestCommand;
    @Nullable
    private Command<?, ?> mergeItemsCommand;

    public CheckNewBase(Context context, LoadMailsParams<ID> params, RequestInitiator requestInitiator) {
        super(context, MailboxContextUtil.getLogin(params.getMailboxContext()),
                MailboxContextUtil.toFolderState(params.getMailboxContext()));
        this.context = context;
        this.loadMailsParams = params;
        this.requestInitiator = requestInitiator;
    }

    /**
     * The load parameters of this check (the group's own params are empty).
     */
    public LoadMailsParams<ID> getLoadMailsParams() {
        return loadMailsParams;
    }

    public RequestInitiator getRequestInitiator() {
        return requestInitiator;
    }

    abstract Command<?, ?> createRequestCommand(LoadMailsParams<ID> params, RequestInitiator initiator);

    abstract Command<?, ?> createMergeItemsCommand(List<T> items, int offset);

    abstract boolean hasMoreItems(List<T> items, P container, int offset);

    /**
     * The number of items the container holds on the server.
     */
    abstract long getTotalCount();

    /**
     * The checks that bring in the changed folders and threads.
     */
    protected abstract List<Command> createChildChecks(Collection<Long> foldersToUpdate, Collection<String> threadsToUpdate);

    public List<Command> createRefreshCommands(Collection<Long> changedFolderIds, Collection<String> changedThreadIds) {
        return createChildChecks(changedFolderIds, changedThreadIds);
    }

    /**
     * Makes the server request for the given page with this check's initiator and remembers it.
     */
    Command<?, ?> getRequestCommand(LoadMailsParams<ID> params) {
        requestCommand = createRequestCommand(params, requestInitiator);
        return requestCommand;
    }

    /**
     * Makes the merge of the received items and remembers it.
     */
    Command<?, ?> getMergeItemsCommand(List<T> items, int offset) {
        mergeItemsCommand = createMergeItemsCommand(items, offset);
        return mergeItemsCommand;
    }

    List<T> getItems() {
        return items;
    }

    void setItems(List<T> items) {
        this.items = items;
    }

    public List<P> getContainers() {
        return containers;
    }

    public void setContainers(List<P> containers) {
        this.containers = containers;
    }

    <V> boolean isNotModifiedResponse(Command<?, V> command, V result) {
        return command == requestCommand && result instanceof CommandStatus.NOT_MODIFIED;
    }

    <V> boolean isRequestOkResponse(Command<?, V> command, V result) {
        return command == requestCommand && result instanceof CommandStatus.OK;
    }

    <V> boolean isErrorResponse(Command<?, V> command, V result) {
        return command == requestCommand && !(result instanceof CommandStatus.OK);
    }

    <V> boolean isItemsMergedResponse(Command<?, V> command, V result) {
        return command == mergeItemsCommand && result instanceof AsyncDbHandler.CommonResponse
                && !((AsyncDbHandler.CommonResponse<?, ?>) result).hasException();
    }

    /**
     * The events of a merged ordered list go to the result, as those of any item merge.
     */
    void onOrderedListMerged(@Nullable MergeResult<T> mergeResult) {
        if (mergeResult != null) {
            resultHolder.addMergeEvents(mergeResult.getEvents());
        }
    }

    public boolean statusOK() {
        return getResult() instanceof CommandStatus.OK;
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    protected <V> V onExecuteCommand(Command<?, V> command, ExecutorSelector selector) throws JSONException {
        V result = super.onExecuteCommand(command, selector);
        if (isItemsMergedResponse(command, result)) {
            Object merge = ((AsyncDbHandler.CommonResponse<?, ?>) result).getObj();
            if (merge instanceof MergeResult) {
                resultHolder.addMergeEvents(((MergeResult<T>) merge).getEvents());
            }
        }
        return result;
    }

    /**
     * A failed, cancelled or not modified check keeps its status; otherwise the result becomes OK
     * with the holder of what this check received.
     */
    @Override
    protected void onExecutionComplete() {
        Object status = getResult();
        boolean failed = isCancelled() || status instanceof CommandStatus.NOT_MODIFIED
                || (status instanceof CommandStatus && !(status instanceof CommandStatus.OK));
        if (!failed) {
            resultHolder.setItems(containers);
            resultHolder.setHeaderEvent(items.size());
            setResult(new CommandStatus.OK<>(resultHolder));
        }
        onDone();
    }

    /**
     * Called once the check has run all its commands and its result is set.
     */
    protected void onDone() {
    }

    /**
     * What a check brought: the containers it received, the number of items it got (summed over
     * merged checks) and the merge events for the list observers.
     */
    public static class ResultCheckNewHolder<T, P> {
        private final List<MergeEvent<T>> mergeEvents = new ArrayList<>();
        private final List<P> items = new ArrayList<>();
        private long headerEvent;

        public long getHeaderEvent() {
            return headerEvent;
        }

        void setHeaderEvent(long headerEvent) {
            this.headerEvent = headerEvent;
        }

        public List<P> getItems() {
            return items;
        }

        void setItems(List<P> containers) {
            items.clear();
            items.addAll(containers);
        }

        public List<MergeEvent<T>> getMergeEvents() {
            return mergeEvents;
        }

        void addMergeEvents(List<MergeEvent<T>> events) {
            mergeEvents.addAll(events);
        }

        /**
         * Adds another check's containers, count and events to these.
         */
        public void merge(ResultCheckNewHolder<T, P> other) {
            items.addAll(other.items);
            headerEvent += other.headerEvent;
            mergeEvents.addAll(other.mergeEvents);
        }
    }
}
