package ru.pelraro.arbiter;

import java.util.concurrent.atomic.AtomicLong;

import ru.pelraro.mailbox.cmd.Priority;

/**
 * A task with a priority, for a priority queue of a thread pool: higher priorities run first, and
 * tasks of the same priority run in the order they were queued.
 */
public class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {

    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final Runnable task;
    private final Priority priority;
    private final long sequence = SEQUENCE.getAndIncrement();

    public PriorityRunnable(Runnable task, Priority priority) {
        this.task = task;
        this.priority = priority;
    }

    public Priority getPriority() {
        return priority;
    }

    @Override
    public void run() {
        task.run();
    }

    @Override
    public int compareTo(PriorityRunnable other) {
        int byPriority = other.priority.compareTo(priority);
        return byPriority != 0 ? byPriority : Long.compare(sequence, other.sequence);
    }
}
