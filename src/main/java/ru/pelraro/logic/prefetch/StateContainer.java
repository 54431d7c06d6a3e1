package ru.pelraro.logic.prefetch;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.Deque;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.network_state.NetworkStateReceiver;
import ru.pelraro.utils.Locator;

/**
 * Holds the current prefetcher state and the states that a pushed one interrupted, and runs the
 * prefetch of the current state: when it ends, the state is told (onNewMail) and hands on to the
 * next one, until a state is not ready or has nothing to prefetch.
 */
@LogConfig(logLevel = Level.D, logTag = "StateContainer")
public class StateContainer {

    private static final Log log = Log.getLog(StateContainer.class);

    /** How the mailbox lists its folder: by threads or by single mails. */
    public enum Mode {
        THREAD, MAIL
    }

    /** THREAD when the account lists its letters by threads (the setting SmartStatusRequest sends). */
    static Mode getMode(CommonDataManager dataManager, MailboxContext mailboxContext) {
        return ThreadPreferenceActivity.isThreadsEnabled(dataManager.getApplicationContext(), mailboxContext.getProfile())
                ? Mode.THREAD : Mode.MAIL;
    }

    private final Context context;
    private final PrefetcherEnvironment environment;
    private final Deque<PrefetcherState> interrupted = new ArrayDeque<>();
    private PrefetcherState state;
    private OrdinaryPrefetch running;
    private ObservableFuture<?> runningFuture;

    public StateContainer(Context context, CommonDataManager dataManager, PrefetcherEnvironment environment) {
        this.context = context;
        this.environment = environment;
        state = new IdlePrefectherState(this, dataManager);
    }

    synchronized PrefetcherState getState() {
        return state;
    }

    BaseSettingsActivity.PrefetchAttach getPrefetchAttach() {
        return BaseSettingsActivity.getPrefetchAttach(context);
    }

    NetworkStateReceiver.NetworkState getNetworkState() {
        return environment.getNetworkState();
    }

    /** The current state goes under the new one and comes back when the new one completes. */
    synchronized void push(PrefetcherState newState) {
        log.d("push " + state + " -> " + newState);
        cancelRunning();
        interrupted.push(state);
        state = newState;
    }

    synchronized void change(PrefetcherState newState) {
        log.d("change " + state + " -> " + newState);
        cancelRunning();
        state = newState;
    }

    /**
     * The state that a push interrupted comes back; with none, the container goes idle.
     */
    synchronized void complete(MailboxContext mailboxContext) {
        log.d("complete " + state);
        if (interrupted.isEmpty()) {
            state = new IdlePrefectherState(this, state.getDataManager());
        } else {
            state = interrupted.pop();
        }
    }

    /** Stops the prefetch that runs now and drops the interrupted states. */
    synchronized void cancel() {
        cancelRunning();
        interrupted.clear();
    }

    private void cancelRunning() {
        if (running != null) {
            running.cancelPrefetch();
            runningFuture.cancel();
        }
    }

    /**
     * Runs on the caller's thread. A second caller returns at once while a prefetch runs: the
     * running loop picks up the state that the second caller set.
     */
    void run() {
        while (true) {
            PrefetcherState current;
            OrdinaryPrefetch prefetch;
            synchronized (this) {
                current = state;
                if (running != null || !current.isReady(environment)) {
                    return;
                }
                prefetch = current.createPrefetch();
                if (prefetch == null) {
                    return;
                }
                running = prefetch;
                runningFuture = prefetch.execute(Locator.locate(context, RequestArbiter.class));
            }
            boolean done;
            try {
                runningFuture.getOrThrow();
                done = true;
            } catch (Exception e) {
                log.d("prefetch of " + current + " stopped: " + e);
                done = false;
            }
            synchronized (this) {
                running = null;
                runningFuture = null;
                if (state != current) {
                    continue;
                }
                if (!done) {
                    return;
                }
            }
            current.onNewMail(current.getMailboxContext());
        }
    }
}
