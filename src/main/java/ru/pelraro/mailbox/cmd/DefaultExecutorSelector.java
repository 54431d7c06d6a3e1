/*
 * Maps each category name to its own cached thread pool, created on first request and reused for
 * that name afterwards; every category pool is separate from the default pool.
 */
package ru.pelraro.mailbox.cmd;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One thread pool per kind of work. The pools grow as needed, so a group that waits for its
 * commands never holds the thread one of them needs.
 */
public class DefaultExecutorSelector implements ExecutorSelector {

    private final Map<String, CommandExecutor> executors = new HashMap<>();

    private final CommandExecutor defaultExecutor =
            new PoolCommandExecutor(Executors.newCachedThreadPool(new NamedThreadFactory("DEFAULT")));

    @Override
    public synchronized CommandExecutor getExecutor(String category) {
        CommandExecutor executor = executors.get(category);
        if (executor == null) {
            ExecutorService service = Executors.newCachedThreadPool(new NamedThreadFactory(category));
            executor = new PoolCommandExecutor(service);
            executors.put(category, executor);
        }
        return executor;
    }

    @Override
    public CommandExecutor getDefaultExecutor() {
        return defaultExecutor;
    }

    private static class NamedThreadFactory implements ThreadFactory {

        private final String name;
        private final AtomicInteger count = new AtomicInteger();

        NamedThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // Threads are numbered from 1 per pool, e.g. the first two of "NETWORK" are NETWORK-1
            // and NETWORK-2; daemon threads do not keep the JVM from exiting.
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}
