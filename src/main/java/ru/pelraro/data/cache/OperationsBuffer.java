/*
 * Queues operations and hands them to the subclass as one batch once the outermost lock is
 * released; while no lock is held, each enqueued operation is applied at once.
 */
package ru.pelraro.data.cache;

import java.util.ArrayList;
import java.util.List;

public abstract class OperationsBuffer<T> implements NotificationLockable {

    private int nestingLevel = 0;
    private final List<Operation<T>> operations = new ArrayList<>();
    public interface Operation<T> {
        void apply(T object);
    }

    protected abstract void applyOperations(List<Operation<T>> operations);

    private void flush() {
        // The subclass receives the buffer's own list, which is cleared right after it returns.
        applyOperations(operations);
        operations.clear();
    }

    @Override
    public void unlock() {
        // The level never drops below zero, and an unlock at zero still flushes. For example,
        // lock, lock, enqueue A, unlock leaves level 1 and A waiting; the second unlock reaches 0
        // and applies A.
        if (nestingLevel > 0) {
            nestingLevel--;
        }
        if (nestingLevel == 0) {
            flush();
        }
    }

    @Override
    public void lock() {
        nestingLevel++;
    }

    public void enqueue(Operation<T> operation) {
        operations.add(operation);

        if (isImmediate()) {
            flush();
        }
    }

    public boolean isImmediate() {
        return nestingLevel == 0;
    }
}
