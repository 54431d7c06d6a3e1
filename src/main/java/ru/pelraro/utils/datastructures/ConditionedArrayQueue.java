/*
 * Unbounded first-in first-out queue for one priority, with ArrayDeque storage. It adds a not-full
 * condition that the owner sets, and drain methods that poll elements off the head into a
 * collection.
 */
package ru.pelraro.utils.datastructures;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.concurrent.locks.Condition;

/**
 * An unbounded first-in first-out {@link ConditionedQueue}.
 */
public class ConditionedArrayQueue<E> extends ArrayDeque<E> implements ConditionedQueue<E> {
    private static final long serialVersionUID = 1L;

    /**
     * Transient: after deserialization it is null until the owner sets it again.
     */
    private transient Condition notFullCondition;

    @Override
    public Condition getNotFullCondition() {
        return notFullCondition;
    }

    @Override
    public void setNotFullCondition(Condition condition) {
        notFullCondition = condition;
    }

    @Override
    public int remainingCapacity() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int drainTo(Collection<? super E> collection) {
        return drainTo(collection, Integer.MAX_VALUE);
    }

    @Override
    public int drainTo(Collection<? super E> collection, int maxElements) {
        int drained = 0;
        // A maxElements of zero or less drains nothing and returns 0.
        while (drained < maxElements && !isEmpty()) {
            collection.add(poll());
            drained++;
        }
        return drained;
    }
}
