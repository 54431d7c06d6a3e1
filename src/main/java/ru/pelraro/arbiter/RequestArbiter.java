package ru.pelraro.arbiter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.DefaultExecutorSelector;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The application's executor selector: one pool per kind of work ("DATABASE", "NETWORK" ...),
 * and a record of the requests that are still running, so the application can tell whether it is
 * idle and can drop all of them at once (reset, e.g. when a login is abandoned).
 */
@LogConfig(logLevel = Level.D, logTag = "RequestArbiter")
public class RequestArbiter implements ExecutorSelector {

    private static final Log LOG = Log.getLog(RequestArbiter.class);
    private static final String DEFAULT_CATEGORY = "DEFAULT";

    private final Set<ObservableFuture<?>> activeRequests = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final Map<String, CommandExecutor> executors = new HashMap<>();
    private ExecutorSelector pools;

    public RequestArbiter() {
        this.pools = new DefaultExecutorSelector();
    }

    @Override
    public synchronized CommandExecutor getExecutor(String category) {
        String key = category == null ? DEFAULT_CATEGORY : category;
        CommandExecutor executor = executors.get(key);
        if (executor == null) {
            CommandExecutor pool = category == null ? pools.getDefaultExecutor() : pools.getExecutor(category);
            executor = new TrackingExecutor(pool);
            executors.put(key, executor);
        }
        return executor;
    }

    @Override
    public CommandExecutor getDefaultExecutor() {
        return getExecutor(null);
    }

    public boolean hasActiveRequests() {
        return !activeRequests.isEmpty();
    }

    /**
     * Cancels every running request and starts over with new pools; requests made afterwards are
     * not affected by the cancelled ones.
     */
    public void reset() {
        List<ObservableFuture<?>> running;
        synchronized (this) {
            running = new ArrayList<>(activeRequests);
            activeRequests.clear();
            executors.clear();
            pools = new DefaultExecutorSelector();
        }
        LOG.d("Reset: cancelling " + running.size() + " requests");
        for (ObservableFuture<?> request : running) {
            request.cancel();
        }
    }

    /**
     * Runs commands on a pool and keeps each one among the active requests until it is done,
     * failed or cancelled.
     */
    private final class TrackingExecutor implements CommandExecutor {
        private final CommandExecutor pool;

        TrackingExecutor(CommandExecutor pool) {
            this.pool = pool;
        }

        @Override
        public <R> ObservableFuture<R> execute(Command<?, R> command, ExecutorSelector selector) {
            ObservableFuture<R> request = pool.execute(command, selector);
            activeRequests.add(request);
            request.observe(Schedulers.immediate(), new FinishedObserver<R>(request));
            return request;
        }
    }

    private final class FinishedObserver<R> implements ObservableFuture.Observer<R> {
        private final ObservableFuture<R> request;

        FinishedObserver(ObservableFuture<R> request) {
            this.request = request;
        }

        @Override
        public void onDone(R result) {
            activeRequests.remove(request);
        }

        @Override
        public void onError(Exception e) {
            activeRequests.remove(request);
        }

        @Override
        public void onCancelled() {
            activeRequests.remove(request);
        }
    }
}
