/*
 * Turns each prefetch event into a transition of the shared StateContainer, then queues the
 * container's run on a single-thread executor. The transition happens on the caller's thread, and
 * only container.run is deferred, so runs go one at a time in the order they were queued. The
 * device-state setters update the shared environment and queue a run too, so a state waiting on
 * battery or network gets another chance. Reset and cancel stop the container and go idle without
 * queuing a run.
 */
package ru.pelraro.logic.prefetch;

import android.content.Context;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.network_state.NetworkStateReceiver;

/**
 * The prefetcher of one account: each event moves the current state of its StateContainer, then
 * the container runs the prefetch chain on the prefetcher's own thread, so neither the sync thread
 * nor the main thread (battery and network updates) waits for the network.
 */
@LogConfig(logLevel = Level.D, logTag = "PrefetcherImpl")
public class PrefetcherImpl implements Prefetcher {

    private static final Log log = Log.getLog(PrefetcherImpl.class);

    private final Context context;
    private final CommonDataManager dataManager;
    /**
     * One environment, handed to the container, so every state reads the device state these
     * setters write.
     */
    private final PrefetcherEnvironment environment = new PrefetcherEnvironment();
    private final StateContainer container;
    /**
     * One worker thread: runs never overlap, and a run queued while another is busy waits for it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public PrefetcherImpl(Context context) {
        // Only the application context is kept, not the context the caller passed in.
        this.context = context.getApplicationContext();
        dataManager = CommonDataManager.getInstance(this.context);
        container = new StateContainer(this.context, dataManager, environment);
    }

    private StateContainer.Mode getMode(MailboxContext mailboxContext) {
        // The mode is the data manager's view of this mailbox at the moment of the event.
        return StateContainer.getMode(dataManager, mailboxContext);
    }

    private PrefetcherState state() {
        return container.getState();
    }

    private void runStates() {
        // Logs the state at queue time; a later event may change it before this run starts.
        log.d("run " + container.getState());
        executor.execute(container::run);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onFolderOpened(MailboxContext mailboxContext) {
        state().onModeSelected(mailboxContext, getMode(mailboxContext));
        runStates();
    }

    @Override
    public void onFolderChanged(MailboxContext mailboxContext) {
        // The folder id comes from the same mailbox context and is passed on by itself.
        state().onModeChangedWithId(mailboxContext, mailboxContext.getFolderId(), getMode(mailboxContext));
        runStates();
    }

    @Override
    public void onMessageChanged(MailboxContext mailboxContext, String messageId) {
        state().goNearbyBodies(mailboxContext, messageId);
        runStates();
    }

    @Override
    public void onThreadOpened(MailboxContext mailboxContext, String threadId) {
        state().goMailListInThread(mailboxContext, threadId);
        runStates();
    }

    @Override
    public void onNewMail(MailboxContext mailboxContext) {
        // Push mail reaches the state as a mode change, not through its onNewMail, so the state's
        // mode handling picks the next step.
        state().onModeChanged(mailboxContext, getMode(mailboxContext));
        runStates();
    }

    @Override
    public void onBecameActive(MailboxContext mailboxContext) {
        // Becoming active is handled the same way as opening a folder.
        state().onModeSelected(mailboxContext, getMode(mailboxContext));
        runStates();
    }

    @Override
    public void onMailboxRefresh(MailboxContext mailboxContext) {
        state().goManualPrefetch(context, mailboxContext);
        runStates();
    }

    @Override
    public void onMailboxReset(MailboxContext mailboxContext) {
        // The container is cancelled before the state is replaced, so what runs now stops first;
        // no run is queued afterwards.
        container.cancel();
        state().goIdle(mailboxContext);
    }

    @Override
    public void prefetchSnippets(MailboxContext mailboxContext, List<String> messageIds) {
        state().startSnippetsPrefetch(context, mailboxContext, messageIds);
        runStates();
    }

    @Override
    public void cancel() {
        container.cancel();
        // Unlike reset, the idle state gets no mailbox context.
        state().goIdle(null);
    }

    /** A better device state may let the current state run now. */
    @Override
    public void setConnectionQuality(ConnectionQuality connectionQuality) {
        environment.setConnectionQuality(connectionQuality);
        runStates();
    }

    @Override
    public void setNetworkState(NetworkStateReceiver.NetworkState networkState) {
        environment.setNetworkState(networkState);
        runStates();
    }

    @Override
    public void setBatteryState(BatteryStateReceiver.BatteryState batteryState) {
        environment.setBatteryState(batteryState);
        runStates();
    }
}
