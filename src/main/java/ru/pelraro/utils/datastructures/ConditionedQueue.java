package ru.pelraro.utils.datastructures;

import java.util.Collection;
import java.util.Queue;
import java.util.concurrent.locks.Condition;

/**
 * A queue of one priority inside {@link BlockingPriorityQueue}, with the condition that producers
 * wait on until it has room. The owner guards it with its lock.
 */
public interface ConditionedQueue<E> extends Queue<E> {
    Condition getNotFullCondition();

    void setNotFullCondition(Condition condition);

    int remainingCapacity();

    int drainTo(Collection<? super E> collection);

    int drainTo(Collection<? super E> collection, int maxElements);
}
