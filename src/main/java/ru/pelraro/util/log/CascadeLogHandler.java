/*
 * Each level method goes through log, which clears and fills a pooled Event, filters it and
 * schedules it. The single executor thread then runs handle, which passes the event to the
 * handlers in list order. The handler list and the strategy are volatile and replaced whole, so
 * the next event handled sees a swap without locking.
 */
package ru.pelraro.util.log;

import android.os.Process;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;

/**
 * The process-wide first handler behind Log: fills a pooled Event on the caller's thread, runs the
 * current filtering strategy on it there (so a FATAL violation throws to the caller), and hands it to
 * the installed handlers on one background thread, in the order the events were logged.
 */
class CascadeLogHandler extends PooledScheduler<Event> {

    /**
     * Passed to PooledScheduler, together with the executor, as the size of its pool of reusable
     * events.
     */
    private static final int POOL_SIZE = 64;

    private final ExecutorService mExecutor;

    private volatile List<LogHandler> mHandlers = Collections.emptyList();

    private volatile FilteringStrategy<Event> mFilteringStrategy = FilteringStrategies.getNonModifyingFilteringStrategy();

    CascadeLogHandler() {
        // One background-priority thread, so events reach the handlers one at a time and logging
        // does not compete with foreground work.
        this(Executors.newSingleThreadExecutor(
                new FixedPriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND, "MailLog")));
    }

    private CascadeLogHandler(ExecutorService executor) {
        super(executor, POOL_SIZE);
        // Kept here as well, so commit can queue its task on the same thread that delivers events.
        mExecutor = executor;
    }

    FilteringStrategy<Event> getFilteringStrategy() {
        return mFilteringStrategy;
    }

    void setFilterStrategy(FilteringStrategy<Event> strategy) {
        mFilteringStrategy = strategy;
    }

    void setHandlers(List<LogHandler> handlers) {
        // Copies the list, so later changes to the caller's list never reach a handle or commit
        // loop in the middle of its iteration.
        mHandlers = new ArrayList<LogHandler>(handlers);
    }

    /**
     * Waits until every event logged so far has reached the handlers, then commits each handler.
     */
    void commit() {
        Future<?> done = mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                for (LogHandler handler : mHandlers) {
                    handler.commit();
                }
            }
        });
        try {
            // Blocks the caller until the task has run. An interrupt restores the thread's
            // interrupt flag and stops the wait, and an exception from a handler is written to the
            // platform log instead of being thrown.
            done.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            android.util.Log.e(Log.DBG_TAG_DEFAULT, "Log commit failed", e.getCause());
        }
    }

    @Override
    protected Event createDto(@NotNull Schedulable schedulable) {
        return new Event(schedulable);
    }

    @Override
    protected void handle(@NotNull Event data) {
        for (LogHandler handler : mHandlers) {
            handler.log(data);
        }
    }

    private void log(Level level, String tag, String message, Throwable tr) {
        // The pooled event is cleaned before the setters run, and the throwable is set even when
        // it is null, so every field is written for this call.
        Event event = obtain().clean().setLevel(level).setTag(tag).setMessage(message).setThrowable(tr);
        // Filtering runs on the caller's thread before scheduling, so the handlers see only the
        // event that filter returns.
        mFilteringStrategy.filter(event).schedule();
    }

    /**
     * Each level method below only fixes the level, and passes null when no throwable is given.
     */
    void d(String tag, String message) {
        log(Level.D, tag, message, null);
    }

    void d(String tag, String message, Throwable tr) {
        log(Level.D, tag, message, tr);
    }

    void e(String tag, String message) {
        log(Level.E, tag, message, null);
    }

    void e(String tag, String message, Throwable tr) {
        log(Level.E, tag, message, tr);
    }

    void i(String tag, String message) {
        log(Level.I, tag, message, null);
    }

    void i(String tag, String message, Throwable tr) {
        log(Level.I, tag, message, tr);
    }

    void v(String tag, String message) {
        log(Level.V, tag, message, null);
    }

    void v(String tag, String message, Throwable tr) {
        log(Level.V, tag, message, tr);
    }

    void w(String tag, String message) {
        log(Level.W, tag, message, null);
    }

    void w(String tag, String message, Throwable tr) {
        log(Level.W, tag, message, tr);
    }
}
