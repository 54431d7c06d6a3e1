/*
 * Recycles data objects between producers and an Executor. obtain() returns a pooled object, or
 * creates a new one tied to its own WorkUnit. That unit's schedule() runs handle() on the executor
 * and then returns the unit to the pool. At most poolSize idle units are kept, and extras are
 * dropped after handling.
 */
package ru.pelraro.util.log;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;

public abstract class PooledScheduler<T> {

    public interface Schedulable {

        void schedule();
    }

    private final Queue<WorkUnit> mPool;

    private final int mPoolSize;

    private final Executor mService;

    protected PooledScheduler(Executor executor, int poolSize) {
        mPool = new ConcurrentLinkedQueue<WorkUnit>();
        mService = executor;
        mPoolSize = poolSize;
    }

    /**
     * Example: with poolSize 10 and ten units already idle, an eleventh finished unit is not kept.
     */
    private void release(WorkUnit workUnit) {
        if (mPool.size() < mPoolSize) {
            mPool.offer(workUnit);
        }
    }

    protected abstract T createDto(@NotNull Schedulable schedulable);

    protected abstract void handle(@NotNull T data); 

    public T obtain() {
        PooledScheduler<T>.WorkUnit workUnit = mPool.poll();
        if (workUnit == null) {
            workUnit = new WorkUnit();
            workUnit.mData = createDto(workUnit);
        }
        return workUnit.mData;
    }

    private class WorkUnit implements Runnable, Schedulable {

        private T mData;

        @Override
        public void run() {
            handle(mData);
            release(this);
        }

        @Override
        public final void schedule() {
            mService.execute(this);
        }
    }
}
