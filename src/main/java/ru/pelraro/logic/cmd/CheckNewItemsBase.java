/*
 * Drives a check as a chain of queued commands: each step is added with addCommand, and its result
 * comes back through onExecuteCommand, which picks the next step by command identity or result
 * type. The steps share the loaded container, the last page of items and requestCount, which sets
 * the offset of every follow-up request. Subclasses supply the database load, container merge,
 * item merge, counters and obsolete-delete commands, and how last-modified is read and written.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.LoadEntity;
import ru.pelraro.data.cmd.database.MergeResult;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.RequestMailItemsResult;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.util.Limits;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Loads the container from the database, then requests items from the server and merges them. It
 * keeps requesting pages while a merge fails and more items exist, up to a round limit. The item
 * bound is the raw Identifier: MailMessage is one through the raw MailThreadItem.
 */
@LogConfig(logTag = "CheckNewItemsBase", logLevel = Level.D)
public abstract class CheckNewItemsBase<T extends Identifier, ID extends Comparable<ID>, P extends Identifier<?>> extends CheckNewBase<T, ID, P> {

    private static final Log log = Log.getLog(CheckNewItemsBase.class);
    /**
     * Counts repeat requests made after unmerged pages; it feeds getOffset and createLoadParams,
     * and the first-page last-modified update runs only while it is 0.
     */
    private int requestCount = 0;
    private P container;
    /**
     * Held only so isContainerCommand can recognise its result by identity; set to null once
     * handled, so a later result cannot reload the container.
     */
    private LoadEntity<ID, P> containerLoader;
    private Command<?, ?> countersCommand;
    private List<T> items;

    public CheckNewItemsBase(Context context, LoadMailsParams<ID> params) {
        this(context, params, RequestInitiator.STANDARD);
    }

    public CheckNewItemsBase(Context context, LoadMailsParams<ID> params, RequestInitiator requestInitiator) {
        super(context, params, requestInitiator);
        // Queues the container load inside the base constructor, so createLoadEntity overrides run
        // before subclass constructors finish and must not depend on fields those constructors
        // set.
        loadContainer();
    }

    protected abstract void setLastModified(P container, long lastModified);

    private void onItemsMerged(MergeResult mergeResult) {
        log.d("merged " + mergeResult.isMerged());
        // The third argument is the start of the next page: with getOffset() 120 and limit 60,
        // subclasses are asked about position 180.
        boolean hasMore = hasMoreItems(items, getContainer(), getOffset() + getLoadMailsParams().getLimit());
        // The counter is bumped before the comparison: unmerged rounds 1 to 5 request again, and
        // the sixth queues the obsolete-item delete. Each bump also moves getOffset().
        if (!mergeResult.isMerged() && hasMore) {
            // after too many rounds stop requesting and drop obsolete items instead
            addCommand(++requestCount > 5 ? createDeleteCommand() : getRequestCommand(createLoadParams()));
        }
    }

    /**
     * Keeps the last folder whose id equals the requested container id; when none matches, the
     * container loaded from the database stays in place.
     */
    private void findContainer(List<P> loadedItems) {
        for (P folder : loadedItems) {
            if (folder.getId().equals(getLoadMailsParams().getContainerId())) {
                this.container = folder;
            }
        }
    }

    private Command<?, ?> createDeleteCommand() {
        return createDeleteObsoleteCommand();
    }

    <V> boolean isContainerCommand(Command<?, V> cmd, V result) {
        return cmd == containerLoader && result != null
                && !((AsyncDbHandler.CommonResponse) result).hasException();
    }

    private LoadEntity<ID, P> loadContainerEntity(AccountAndIDParams<ID> container) {
        LoadEntity<ID, P> params = createLoadEntity(container);
        containerLoader = params;
        return params;
    }

    private LoadMailsParams<ID> createLoadParams() {
        // A forced refresh sends last-modified 1 instead of the container's stored value;
        // otherwise the container must already be loaded, since getLastModified reads it.
        long lastModified = getLoadMailsParams().isForceRefreshMessages() ? 1 : getLastModified(container);
        return new LoadMailsParams<>(getLoadMailsParams().getMailboxContext(), CommonDataManager.getInstance(getContext()),
                getLoadMailsParams().getContainerId(), getOffset(),
                getLoadMailsParams().getLimit(), lastModified, false, getLoadMailsParams().isUserKnown(),
                getLoadMailsParams().shouldResetNewEmailsCounter());
    }

    private boolean isImapNotReady() {
        return getResult() instanceof MailCommandStatus.IMAP_ACTIVATION_NOT_READY;
    }

    void onItemsReceived(RequestMailItemsResult<T, P> requestCommandResult) {
        final List<T> newItems = new ArrayList<>(requestCommandResult.getItems());
        items = newItems;
        setContainers(new ArrayList<>(requestCommandResult.getContainers()));
        findContainer(getContainers());
        setItems(newItems);
        // Last-modified and onItemsSaved apply only to the first page of the first request with a
        // positive limit, so follow-up pages never overwrite the container's value.
        if (hasLimit() && getLoadMailsParams().getOffset() == 0 && requestCount == 0) {
            long lastModified = requestCommandResult.getLastModified();
            setLastModified(container, lastModified);
            onItemsSaved(newItems);
        }
        // Counters-only replies update counters instead of merging the containers.
        if (!requestCommandResult.isCountersOnly()) {
            final Command<?, ?> mergeCommand = createMergeCommand(getContainers());
            addCommand(mergeCommand);
        } else {
            addCommand(createCountersCommand(getContainers()));
        }
        // The item merge uses the current offset; when its MergeResult returns, onItemsMerged
        // decides whether another page is needed.
        if (hasLimit()) {
            addCommand(getMergeItemsCommand(newItems, getOffset()));
        } else {
            log.i("Items will not be merged");
        }
        log.d("received " + newItems.size() + " messages");
        onItemsProcessed();
    }

    protected boolean isNotModified() {
        return getResult() instanceof CommandStatus.NOT_MODIFIED;
    }

    Command<?, ?> createMergeCommand(List<P> items) {
        return createMergeChunkCommand(items);
    }

    Command<?, ?> createCountersCommand(List<P> items) {
        Command<?, ?> command = createCountersUpdateCommand(items);
        countersCommand = command;
        return command;
    }

    protected void onItemsSaved(List<T> items) {
    }

    void onItemsProcessed() {
    }

    protected abstract long getLastModified(P p);

    P getContainer() {
        return container;
    }

    int getOffset() {
        // With a starting offset of 0, pages move forward: limit 60 and requestCount 2 give 120.
        // Otherwise they step back from that offset, less 5: offset 200, limit 60 and requestCount
        // 1 give 135, while requestCount 4 gives -45, clamped to 0.
        return Math.max(getLoadMailsParams().getOffset() == 0 ? (requestCount * getLoadMailsParams().getLimit())
                : getLoadMailsParams().getOffset() - requestCount * getLoadMailsParams().getLimit() - 5, 0);
    }

    @Override
    protected void onDone() {
        super.onDone();
        // Logs completion unless the check was cancelled without an OK status.
        if (!isCancelled() || statusOK()) {
            log.d("finish");
        }
    }

    @CheckForNull
    @Nullable
    @Override
    protected <V> V onExecuteCommand(Command<?, V> command, ExecutorSelector selector) throws JSONException {
        V result = super.onExecuteCommand(command, selector);
        if (isContainerCommand(command, result)) {
            containerLoader = null;
            // The loaded container replaces any earlier one and triggers the first server request.
            container = (P) ((AsyncDbHandler.CommonResponse) result).getObj();
            onContainerLoaded(container);
            addCommand(getRequestCommand(createLoadParams()));
        } else if (isNotModifiedResponse(command, result)) {
            setResult(new CommandStatus.NOT_MODIFIED());
        } else if (isImapNotReady()) {
            setResult(getResult());
        } else if (isRequestOkResponse(command, result)) {
            final RequestMailItemsResult<T, P> requestCommandResult = (RequestMailItemsResult<T, P>) ((CommandStatus.OK) result).getData();
            onItemsReceived(requestCommandResult);
        } else if (isErrorResponse(command, result)) {
            setResult((CommandStatus<?>) result);
        } else if (isItemsMergedResponse(command, result)) {
            onItemsMerged((MergeResult) ((AsyncDbHandler.CommonResponse) result).getObj());
        }
        return result;
    }

    /**
     * Page cap taken from the first limit in Limits; CheckNewThreadMessages passes it to
     * ThreadRequestCommand.
     */
    int getMaxLimit() {
        return Limits.getInstance(getContext()).getFirstLimit();
    }

    protected void onContainerLoaded(P container) {
    }

    protected void loadContainer() {
        addCommand(loadContainerEntity(new AccountAndIDParams<>(getLoadMailsParams().getContainerId(), getLoadMailsParams().getAccount())));
    }

    /**
     * @return true if a positive limit is set for loading mails
     */
    protected boolean hasLimit() {
        return getLoadMailsParams().getLimit() > 0;
    }

    /**
     * Called instead of the container merge when a reply is counters-only.
     */
    abstract Command<?, ?> createCountersUpdateCommand(List<P> items);

    /**
     * Queued on the sixth unmerged round in place of another request.
     */
    abstract Command<?, ?> createDeleteObsoleteCommand();

    abstract LoadEntity<ID, P> createLoadEntity(AccountAndIDParams<ID> container);

    abstract Command<?, ?> createMergeChunkCommand(List<P> items);
}
