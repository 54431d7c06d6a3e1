/*
 * Runs a mail sync as one command. The constructor builds a subclass-specific CheckNewBase and
 * wraps it in the nested SyncCmd; onExecute runs that SyncCmd, waits for its future and turns its
 * outcome into this command's status. SyncCmd first counts offline changes and sends them in up to
 * five rounds of transport-built commands. It then queues the CheckNewBase, a meta thread folder
 * load, and refresh commands for the folder and thread ids it gathered. All sequencing happens in
 * onExecuteCommand, which reacts to each finished command by type and queues the next steps.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutionException;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import ru.pelraro.arbiter.SyncCacheController;
import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cache.Copyable;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.MergeEvent;
import ru.pelraro.data.cmd.database.SelectAccountWithSyncedStatus;
import ru.pelraro.data.cmd.database.SelectChangedMessagesCommand;
import ru.pelraro.data.cmd.database.SelectChangedThreadsRepresentationsCommand;
import ru.pelraro.data.cmd.database.SelectOfflineChangesCount;
import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.data.cmd.database.metathreads.LoadMetaThreadFolders;
import ru.pelraro.data.cmd.imap.ImapMarkMailsCommandGroup;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.SendPushSettingsNotCommittedCmd;
import ru.pelraro.data.cmd.server.UpdateLocalPushSettingsCmd;
import ru.pelraro.data.cmd.server.pusher.SendPushSettingsCmd;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.cmd.sync.SyncPendingActionsCommandGroup;
import ru.pelraro.logic.cmd.sync.threads.SyncMarkedThreadsCmd;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Priority;
import ru.pelraro.mailbox.cmd.ReusePolicy;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.BaseDependentStatusCmd;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * This command performs synchronization of mail items.
 * Workflow:
 * <p> 1. Send all local (offline) changes to the server,
 * <p> 2. Load meta thread folders with LoadMetaThreadFolders,
 * <p> 3. Request for changes via CheckNewBase,
 * <p> 4. Request for missing local data of the changed folders and threads.
 */
@LogConfig(logTag = "SyncMailItemsCommand", logCategory = "SYNC")
public abstract class SyncMailItemsCommand<T extends Identifier, ID, P>
        extends ServerCommandBase<LoadMailsParams<ID>, EmptyResult> implements Copyable<SyncMailItemsCommand> {
    /**
     * Fixed at construction and only read through isForceRefresh; every constructor that doesn't
     * take it passes false.
     */
    private final boolean forceRefresh;
    /**
     * Derived once from the initiator by priorityFor in the constructor.
     */
    private final Priority priority;
    @Nullable
    private final SyncCmd<T, P> syncCmd;
    private final Log log;
    /**
     * Future of the running SyncCmd, written in onExecute and read in onCancelled, both under the
     * lock on this.
     */
    private ObservableFuture currentFuture;
    private final RequestInitiator initiator;
    /**
     * May be null; it is handed to SyncCmd, which notifies it only when the main CheckNewBase
     * succeeds, and the copy() implementations pass it on.
     */
    private final SyncObserver<T> observer;

    /**
     * Delegates with no observer and forceRefresh false.
     */
    public SyncMailItemsCommand(Context context, LoadMailsParams<ID> bundle, RequestInitiator initiator) {
        this(context, bundle, initiator, false);
    }

    public SyncMailItemsCommand(Context context, LoadMailsParams<ID> bundle, RequestInitiator initiator, @Nullable SyncObserver<T> observer) {
        this(context, bundle, initiator, observer, false);
    }

    /**
     * The other constructors all reach this one. createCheckNew and createSyncCmd are overridable
     * hooks called here, before a subclass constructor body runs, so they must not rely on
     * subclass fields. createSyncCmd needs the CheckNewBase just built, so their order is fixed.
     */
    public SyncMailItemsCommand(Context context, LoadMailsParams<ID> bundle, RequestInitiator initiator, @Nullable SyncObserver<T> observer, boolean forceRefresh) {
        super(context, bundle);
        this.forceRefresh = forceRefresh;
        this.initiator = initiator;

        // The range prints as offset:limit, so offset 20 with limit 40 shows as 20:40.
        String log = String.format("%s started. Request type: %s, range %d:%d, containerId: %s, account: %s",
                getClass().getSimpleName(),
                initiator,
                bundle.getOffset(),
                bundle.getLimit(),
                bundle.getContainerId(),
                bundle.getMailboxContext().getProfile());
        this.log = Log.getLog(this);
        this.log.i(log);

        CheckNewBase<T, ID, P> checkNew = createCheckNew(context, bundle, initiator);
        this.observer = observer;
        syncCmd = createSyncCmd(context, bundle, checkNew, observer);
        // An initiator that priorityFor does not map throws here, so such a command is never
        // constructed.
        priority = priorityFor(initiator);
        // Starts as NOT_EXECUTED, which isFailure counts as a failure, so a command that never ran
        // reports as failed.
        setResult(new CommandStatus.NOT_EXECUTED());
    }

    public SyncMailItemsCommand(Context context, LoadMailsParams<ID> bundle, RequestInitiator initiator, boolean forceRefresh) {
        this(context, bundle, initiator, null, forceRefresh);
    }

    /**
     * True when the result is one of the listed auth, session, access, redirect, cancel or
     * missing-data statuses, or when the command itself is cancelled. A null result gives false
     * unless the command is cancelled.
     */
    public static boolean isFailure(Command<?, ?> command) {
        Object result = command.getResult();
        return result instanceof NetworkCommandStatus.NO_AUTH ||
                result instanceof NetworkCommandStatus.NO_AUTH_MULTIPLE ||
                result instanceof NetworkCommandStatus.FOLDER_ACCESS_DENIED ||
                result instanceof NetworkCommandStatus.REDIRECT ||
                result instanceof CommandStatus.CANCELLED ||
                result instanceof NetworkCommandStatus.AUTH_CANCELLED ||
                result instanceof CommandStatus.NOT_EXECUTED ||
                result instanceof CommandStatus.NOT_COMPLETED ||
                result instanceof NetworkCommandStatus.BAD_SESSION ||
                result instanceof NetworkCommandStatus.ERROR_INVALID_LOGIN ||
                result instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED ||
                result instanceof MailCommandStatus.NO_HEADER ||
                result instanceof MailCommandStatus.NO_BODY ||
                result instanceof MailCommandStatus.NO_MSG ||
                command.isCancelled();
    }

    /**
     * Subclass hook supplying the CheckNewBase that SyncCmd queues once offline changes are
     * handled; called from the constructor.
     */
    protected abstract CheckNewBase<T, ID, P> createCheckNew(Context context, LoadMailsParams<ID> bundle, RequestInitiator initiator);

    /**
     * Overridable factory; the default returns a new SyncCmd for the bundle's mailbox context.
     */
    protected SyncCmd<T, P> createSyncCmd(Context context, LoadMailsParams<ID> bundle, CheckNewBase<T, ID, P> checkNew, SyncObserver<T> observer) {
        return new SyncCmd<>(context, bundle.getMailboxContext(), checkNew, observer);
    }

    /**
     * BACKGROUND maps to LOW, and STANDARD and MANUAL both map to MEDIUM. Any other constant
     * throws, and a null initiator fails at the switch with a NullPointerException.
     */
    public Priority priorityFor(RequestInitiator initiator) {
        switch (initiator) {
            case BACKGROUND: {
                return Priority.LOW;
            }
            case STANDARD: {
                return Priority.MEDIUM;
            }
            case MANUAL: {
                return Priority.MEDIUM;
            }
            default: {
                throw new IllegalArgumentException("Unexpected request initiator: " + initiator);
            }
        }
    }

    public RequestInitiator getInitiator() {
        return initiator;
    }

    public SyncObserver<T> getObserver() {
        return observer;
    }

    protected boolean isForceRefresh() {
        return forceRefresh;
    }

    @NonNull
    @Override
    protected ReusePolicy getReusePolicy() {
        return new ReusePolicy.ByCommand(this, SyncCacheController.class);
    }

    /**
     * Cancels the in-flight SyncCmd future if onExecute has already stored one, and records
     * CANCELLED. If no future is stored yet, onExecute checks isCancelled() after storing it.
     */
    @Override
    protected void onCancelled() {
        synchronized (this) {
            log.w("Sync cancelled");
            if (currentFuture != null) {
                currentFuture.cancel();
            }
            setResult(new CommandStatus.CANCELLED());
        }
    }

    /**
     * Runs SyncCmd and blocks on its future. An OK result is rewrapped to carry the merged
     * checkNewResult, keeping NOT_MODIFIED distinct; any other status from SyncCmd is passed
     * through unchanged.
     */
    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        try {
            ObservableFuture<Object> future = syncCmd.execute(selector);
            // Storing the future and checking isCancelled() under the same lock as onCancelled
            // covers a cancel that lands after execute() returns but before currentFuture is set.
            synchronized (this) {
                currentFuture = future;
                if (isCancelled()) {
                    future.cancel();
                }
            }
            Object result = future.getOrThrow();
            log.i("Sync cmd exited with result " + result);

            if (result instanceof CommandStatus.OK) {
                // Checked inside the OK branch, so only a NOT_MODIFIED that is also an OK reaches
                // it; it keeps its type instead of being reported as plain OK.
                if (result instanceof CommandStatus.NOT_MODIFIED) {
                    return new CommandStatus.NOT_MODIFIED(syncCmd.checkNewResult);
                } else {
                    return new CommandStatus.OK<>(syncCmd.checkNewResult);
                }
            } else {
                // Any non-OK result from SyncCmd must be a CommandStatus, because it is cast
                // directly.
                return (CommandStatus<?>) result;
            }
        } catch (InterruptedException | ExecutionException e) {
            // Interruption while waiting, or a failure inside the future, becomes ERROR carrying
            // the exception.
            return new CommandStatus.ERROR(e);
        }
    }

    @NotNull
    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        return new EmptyResult();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // Runs on the executor registered under the name SYNC.
        return selector.getExecutor("SYNC");
    }

    @LogConfig(logTag = "SyncCmd", logCategory = "SYNC")
    static class SyncCmd<T extends Identifier, P> extends DependentStatusCmd {
        /**
         * Command types passed to the DependentStatusCmd constructor along with the login and
         * folder state.
         */
        private static final Class<?>[] commandClasses = {
                SyncPendingActionsCommandGroup.class,
                SyncMovedThreadsCmd.class,
                SyncMarkedThreadsCmd.class,
                MarkMailsCmd.class,
                SyncMarkSpamRequest.class,
                MarkNoSpamRequest.class,
                SyncUnsubscribeMessageRequest.class,
                SyncFoldersWithMoveFlagCommand.class,
                ImapMarkMailsCommandGroup.class,
                CheckNewBase.class
        };
        private final Log log;
        private final MailboxContext mailboxContext;
        private final CheckNewBase<T, ?, ?> checkNewCommand;
        private final SyncObserver<T> observer;
        /**
         * Counts the send rounds started. Once it reaches 5, any remaining offline changes are
         * left as they are and the sync moves on to CheckNewBase.
         */
        private int sendIteration = 0;
        /**
         * True while a LoadMetaThreadFolders is queued but not yet handled; it also holds back
         * requestAccountStatus until that load returns.
         */
        private boolean metaFoldersRequested;
        /**
         * Set once and never cleared, so the account status query runs at most once per SyncCmd.
         */
        private boolean syncAccountRequested;
        /**
         * Accumulates the results of every successful CheckNewBase; it is never null, and the
         * outer command reads it after the future completes.
         */
        private final CheckNewBase.ResultCheckNewHolder<T, P> checkNewResult = new CheckNewBase.ResultCheckNewHolder<>();
        /**
         * TreeSets drop duplicate ids and keep them sorted. Both sets are filled from changed
         * local items and emptied once refresh commands are built.
         */
        private final Set<Long> changedFolderIds = new TreeSet<>();
        private final Set<String> changedThreadIds = new TreeSet<>();
        /**
         * Commands from the latest send round. It starts empty, so the checks at the end of
         * onExecuteCommand do nothing before the first round.
         */
        private List<Command<?, ?>> pendingCommands = Collections.emptyList();

        protected SyncCmd(Context context, MailboxContext mailboxContext, CheckNewBase<T, ?, ?> checkNewCommand, SyncObserver<T> observer) {
            super(context, commandClasses, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
            this.mailboxContext = mailboxContext;
            this.log = Log.getLog(this);

            this.checkNewCommand = checkNewCommand;
            this.observer = observer;

            ServerCommandBaseParams offlineChangesCountParams = new ServerCommandBaseParams(createAccountInfo(), getFolderState());
            // The first queued step. Its result goes to onOfflineChangesCounted, which chooses
            // between sending local changes and checking for new mail.
            addCommand(new SelectOfflineChangesCount(getContext(), offlineChangesCountParams));
        }

        /**
         * Builds refresh commands from the ids gathered so far; called only when
         * LoadMetaThreadFolders finishes, right before the ids are cleared.
         */
        private void addPendingCommands() {
            for (Command<?, ?> command : checkNewCommand.createRefreshCommands(changedFolderIds, changedThreadIds)) {
                addCommand(command);
            }
        }

        private void clearChangedIds() {
            changedThreadIds.clear();
            changedFolderIds.clear();
        }

        @NonNull
        private AccountInfo createAccountInfo() {
            return new AccountInfo(getLogin(), CommonDataManager.getInstance(getContext()));
        }

        private List<Long> collectFolderIds(List<MailMessage> messages) {
            Set<Long> ids = new TreeSet<>();
            for (MailMessage message : messages) {
                // Example: messages in folders 5, -1, 5 and 3 give [3, 5].
                if (message.getFolderId() != -1) { // skip messages without a folder
                    ids.add(message.getFolderId());
                }
            }
            return new ArrayList<>(ids);
        }

        /**
         * Unlike collectFolderIds, this does not filter out a folder id of -1.
         */
        private List<Long> collectThreadFolderIds(List<MailThreadRepresentation> items) {
            Set<Long> ids = new TreeSet<>();
            for (MailThreadRepresentation item : items) {
                ids.add(item.getFolderId());
            }
            return new ArrayList<>(ids);
        }

        /**
         * Messages without a thread id are skipped and duplicates collapse, so threads b, null, a,
         * b give [a, b].
         */
        private List<String> collectThreadIds(List<MailMessage> messages) {
            Set<String> ids = new TreeSet<>();
            for (MailMessage message : messages) {
                if (message.getMailThreadId() != null) {
                    ids.add(message.getMailThreadId());
                }
            }
            return new ArrayList<>(ids);
        }

        /**
         * Assumes each representation has a mail thread, since getMailThread() is dereferenced
         * without a check.
         */
        private List<String> collectRepresentationThreadIds(List<MailThreadRepresentation> items) {
            Set<String> ids = new TreeSet<>();
            for (MailThreadRepresentation item : items) {
                ids.add(item.getMailThread().getId());
            }
            return new ArrayList<>(ids);
        }

        /**
         * Queues the local push settings update and then the send, but only when the account query
         * returned at least one profile. A null or empty list queues nothing.
         */
        private void onPushSettingsLoaded(AsyncDbHandler.CommonResponse<MailboxProfile, String> allAccounts) {
            if (allAccounts.getList() != null && !allAccounts.getList().isEmpty()) {
                addCommand(new UpdateLocalPushSettingsCmd(getContext(), mailboxContext));
                addCommand(new SendPushSettingsCmd(getContext(), mailboxContext));
            }
        }

        /**
         * A count of 0, or any count once five rounds are sent, moves on to CheckNewBase and meta
         * thread folders; a positive count before that starts another round. For example, with 3
         * changes and sendIteration 4, a fifth round is sent and sendIteration becomes 5; if
         * changes remain at the next count, the error is logged and the sync proceeds. A negative
         * count matches neither branch and queues nothing.
         */
        private void onOfflineChangesCounted(AsyncDbHandler.CommonResponse<MailMessage, Integer> offlineChanges) {
            if (offlineChanges.getCount() == 0 || (offlineChanges.getCount() > 0 && sendIteration >= 5)) {
                if (offlineChanges.getCount() == 0) {
                    log.i("No local changes");
                } else {
                    log.e("Has local changes, but send limit exceeded");
                }
                addCommand(checkNewCommand);
                requestMetaThreadFolders();
            } else if (offlineChanges.getCount() > 0 && sendIteration < 5) {
                // The changed threads and messages are queued before the send commands, so their
                // folder and thread ids are collected for the later refresh.
                addCommand(new SelectChangedThreadsRepresentationsCommand(getContext(), new SelectChangedThreadsRepresentationsCommand.Params(getLogin())));
                ServerCommandBaseParams changedMessageParams = new ServerCommandBaseParams(createAccountInfo(), getFolderState());
                addCommand(new SelectChangedMessagesCommand(getContext(), changedMessageParams));
                log.i("Sending local changes to server. Iteration #" + sendIteration);
                sendLocalChanges();
            }
        }

        /**
         * Queued only once, and only while no meta folder load is pending. It is tried from both
         * the CheckNewBase and LoadMetaThreadFolders branches, so whichever of them runs with the
         * flag clear triggers it.
         */
        private void requestAccountStatus() {
            if (!syncAccountRequested && !metaFoldersRequested) {
                syncAccountRequested = true;
                addCommand(new SelectAccountWithSyncedStatus(getContext(), false));
            }
        }

        private boolean hasFolderData(AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> changedFolders) {
            return changedFolders.getList() != null && !changedFolders.getList().isEmpty();
        }

        /**
         * Replaces pendingCommands with a fresh copy of the transport's sync commands for this
         * round, queues them, then queues the uncommitted push settings send. The last transport
         * command is what triggers the next offline count. If the transport returns no commands,
         * nothing re-queues the count.
         */
        private void sendLocalChanges() {
            pendingCommands = new ArrayList<>(mailboxContext.getTransport().createSyncCommands(
                    getContext(),
                    mailboxContext,
                    getExecutionContext()));

            for (Command<?, ?> command : pendingCommands) {
                addCommand(command);
            }
            addCommand(new SendPushSettingsNotCommittedCmd(getContext(), mailboxContext));

            sendIteration++;
        }

        /**
         * The rule does nothing when a command finishes; sequencing and failure handling live in
         * onExecuteCommand instead.
         */
        @Override
        public BaseDependentStatusCmd.DependenceRule getDependenceRule() {
            return new BaseDependentStatusCmd.DependenceRule() {

                @Override
                public void apply(CommandStatus<?> finishedStatus, AuthorizedCommandImpl completed) {
                    //nothing
                }
            };
        }

        protected void addChangedFolderId(Long id) {
            changedFolderIds.add(id);
        }


        protected void addChangedFolderIds(List<Long> ids) {
            changedFolderIds.addAll(ids);
        }

        protected void addChangedThreadIds(List<String> threadIds) {
            changedThreadIds.addAll(threadIds);
        }

        /**
         * The flag keeps at most one load outstanding; it is reset when the load's result is
         * handled.
         */
        protected void requestMetaThreadFolders() {
            if (!metaFoldersRequested) {
                metaFoldersRequested = true;
                addCommand(new LoadMetaThreadFolders(getContext(), getChangedFolderIds(), getLogin()));
            }
        }

        /**
         * Returns the set itself, not a copy, so later additions and clearChangedIds are visible
         * through it.
         */
        protected Collection<Long> getChangedFolderIds() {
            return changedFolderIds;
        }

        /**
         * Merges every CheckNewBase result into checkNewResult. Only the main checkNewCommand,
         * compared by identity, notifies the observer, replaying all merge events accumulated so
         * far between onSyncStarted and onSyncFinished.
         */
        protected void onCheckNewFinished(CheckNewBase<?, ?, ?> command, CheckNewBase.ResultCheckNewHolder<T, P> result) {
            checkNewResult.merge(result);

            if (command == checkNewCommand && observer != null) {
                observer.onSyncStarted();
                for (MergeEvent<T> mergeEvent : checkNewResult.getMergeEvents()) {
                    mergeEvent.dispatch(observer);
                }
                observer.onSyncFinished();
            }
        }


        @SuppressWarnings("all")
        @Nullable
        @CheckForNull
        @Override
        protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector executors) throws JSONException {
            // The base class runs the command first; everything below reacts to its result and may
            // queue more commands.
            R result = super.onExecuteCommand(command, executors);
            if (command instanceof CheckNewBase) {
                if (NetworkCommand.statusOK(result)) {
                    CheckNewBase.ResultCheckNewHolder<T, P> holder = ((CommandStatus.OK<CheckNewBase.ResultCheckNewHolder<T, P>>) result).getData();
                    onCheckNewFinished((CheckNewBase<?, ?, ?>) command, holder);
                } else if (result instanceof AsyncDbHandler.CommonResponse) {
                    onOfflineChangesCounted((AsyncDbHandler.CommonResponse<MailMessage, Integer>) result);
                }
                // Runs after any CheckNewBase result, whether successful or not.
                requestAccountStatus();
            } else if (command instanceof SelectOfflineChangesCount && result != null) {
                onOfflineChangesCounted((AsyncDbHandler.CommonResponse<MailMessage, Integer>) result);
            } else if (command instanceof SelectChangedThreadsRepresentationsCommand && result != null) {
                // Only a positive count adds ids, so an empty result leaves both sets unchanged.
                if (((AsyncDbHandler.CommonResponse) result).getCount() > 0) {
                    addChangedFolderIds(collectThreadFolderIds(((AsyncDbHandler.CommonResponse) result).getList()));
                    addChangedThreadIds(collectRepresentationThreadIds(((AsyncDbHandler.CommonResponse<MailThreadRepresentation, ?>) result).getList()));
                }
            } else if (command instanceof SelectChangedMessagesCommand && result != null) {
                addChangedFolderIds(collectFolderIds(((AsyncDbHandler.CommonResponse<MailMessage, ?>) result).getList()));
                addChangedThreadIds(collectThreadIds(((AsyncDbHandler.CommonResponse<MailMessage, ?>) result).getList()));
            } else if (command instanceof SelectAccountWithSyncedStatus && result != null) {
                onPushSettingsLoaded((AsyncDbHandler.CommonResponse<MailboxProfile, String>) result);
            } else if (command instanceof LoadMetaThreadFolders && result != null) {
                if (hasFolderData((AsyncDbHandler.CommonResponse<MailBoxFolder, Integer>) result)) {
                    // Folder id 0 is added whenever the meta thread folder load returned any
                    // folders.
                    addChangedFolderId(0L);
                }
                // The order matters: refresh commands are built from the current ids, then the ids
                // are cleared and the flag reset, so requestAccountStatus can now proceed.
                addPendingCommands();
                clearChangedIds();
                metaFoldersRequested = false;
                requestAccountStatus();
            }

            // A pending command counts as failed when its result is neither OK nor NOT_EXECUTED.
            // Its status becomes this command's result and all queued commands are removed.
            if (pendingCommands.contains(command) && !NetworkCommand.statusOK(result) && !(result instanceof CommandStatus.NOT_EXECUTED)) {
                log.e("Sync command " + command.getClass().getSimpleName() + " failed to finish. Setting result " + result);
                setResult(result);
                removeAllCommands();
            } else if (!pendingCommands.isEmpty()) {
                // Identity with the last command of the round means the round is done, so the
                // offline count is queued again and the loop can repeat up to the five-round
                // limit. A last command that ended NOT_EXECUTED also reaches this point.
                if (command == pendingCommands.get(pendingCommands.size() - 1)) {
                    log.i("Sync finished successfully");
                    ServerCommandBaseParams offlineChangesCountParams = new ServerCommandBaseParams(createAccountInfo(), getFolderState());
                    addCommand(new SelectOfflineChangesCount(getContext(), offlineChangesCountParams));
                }
            }
            return result;
        }
    }
}
