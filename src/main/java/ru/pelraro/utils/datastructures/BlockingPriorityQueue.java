/*
 * Holds elements in separate sub-queues, one per priority value, and hands them out in the
 * ascending natural order of those priorities. A single ReentrantLock guards every change.
 * Consumers wait on the shared notEmpty condition. Producers wait on a not-full condition owned by
 * each sub-queue, which is created from the same lock. A sub-queue is created on the first insert
 * for its priority and dropped when poll, take or remove() empties it. The total count is kept
 * separately from the sub-queues and checked against the overall capacity. Iteration and toArray
 * work on a snapshot copied under the lock, in priority order.
 */
package ru.pelraro.utils.datastructures;

import androidx.annotation.NonNull;

import java.util.AbstractQueue;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Queue;
import java.util.SortedSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Priority queue with capacity, one lock between producer and consumer implementation
 */
public class BlockingPriorityQueue<P extends Comparable<P>, E extends Prioritized<P>> extends AbstractQueue<E> implements BlockingQueue<E> {
    /**
     * Main lock guarding all access
     */
    private final ReentrantLock lock;

    /**
     * Condition for blocking when empty
     */
    private final Condition notEmpty;

    /**
     * Overall limit on elements across all sub-queues; only the constructor sets it, to
     * Integer.MAX_VALUE, so in practice producers block only on a sub-queue's own remaining
     * capacity.
     */
    private int capacity;

    /**
     * Total elements across all sub-queues, adjusted under the lock by every insert and removal;
     * size() and remainingCapacity() read it without locking.
     */
    private int count;

    /**
     * Maps each priority to its sub-queue.
     */
    private final Map<P, ConditionedQueue<E>> queues;

    /**
     * Skip-list set with natural ordering, so iterating it visits the smallest priority first;
     * with priorities 5 and 1 present, elements of priority 1 are served before those of 5.
     */
    private final SortedSet<P> priorities;

    @SuppressWarnings("unchecked")
    public BlockingPriorityQueue() {
        lock = new ReentrantLock();
        notEmpty = lock.newCondition();
        this.capacity = Integer.MAX_VALUE;
        count = 0;
        queues = new ConcurrentHashMap<>();
        priorities = new ConcurrentSkipListSet<>();
    }

    /**
     * Returns the registered sub-queue for the priority, creating and registering it if needed.
     * Must be called while holding the lock.
     */
    private ConditionedQueue<E> getOrCreateQueue(P priority) {
        // The priority is registered even if the caller then finds no room, so it can stay in the
        // set until clear() or until a poll empties its sub-queue.
        priorities.add(priority);
        ConditionedQueue<E> queue = queues.get(priority);
        if (queue == null) {
            // The not-full condition comes from the shared lock, so a producer awaiting it
            // releases the main lock while waiting.
            queue = createQueue(lock);
            queues.put(priority, queue);
        }
        return queue;
    }

    /**
     * Dropping both the map entry and the priority keeps findNonEmptyQueue from scanning empty
     * sub-queues; the next insert for that priority creates a fresh one.
     */
    private void removeQueueIfEmpty(Queue queue, P priority) {
        if (queue.isEmpty()) {
            queues.remove(priority);
            priorities.remove(priority);
        }
    }

    private ConditionedQueue<E> createQueue(final ReentrantLock lock) {
        ConditionedQueue<E> queue = new ConditionedArrayQueue<>();
        queue.setNotFullCondition(lock.newCondition());
        return queue;
    }

    /**
     * Returns not empty queue or null, if nothing found
     * @return queue
     */
    private ConditionedQueue<E> findNonEmptyQueue() {
        // Priorities are visited in ascending order, so the first non-empty sub-queue found holds
        // the head of the whole queue.
        for (P priority : priorities) {
            ConditionedQueue<E> queue = queues.get(priority);
            if (queue != null && !queue.isEmpty()) {
                return queue;
            }
        }
        return null;
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        Objects.requireNonNull(c);
        // Draining or adding a queue into itself is refused, as the BlockingQueue contract
        // requires.
        if (c == this) {
            throw new IllegalArgumentException();
        }

        boolean result = false;
        // Each element goes through add and so through offer, where a null element or a full queue
        // just counts as not added; the result is true if at least one was added.
        for (E e : c) {
            if (add(e)) {
                result = true;
            }
        }
        return result;
    }

    public void clear() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            for (Map.Entry<P, ConditionedQueue<E>> entry : queues.entrySet()) {
                entry.getValue().clear();
            }
            queues.clear();
            priorities.clear();
            count = 0;
        } finally {
            lock.unlock();
        }
    }

    public boolean contains(Object o) {
        if (o == null) {
            return false;
        }
        // Runs without the lock and relies on the ConcurrentHashMap iterator, so it can miss
        // elements being inserted or removed concurrently.
        for (Map.Entry<P, ConditionedQueue<E>> entry : queues.entrySet()) {
            if (entry.getValue().contains(o)) {
                return true;
            }
        }
        return false;
    }

    public boolean containsAll(Collection<?> c) {
        // A null collection gives false.
        if (c == null) {
            return false;
        }
        for (Prioritized<?> o : (Collection<Prioritized<?>>) c) {
            if (!contains(o)) {
                return false;
            }
        }
        return true;
    }

    public int drainTo(Collection<? super E> c) {
        Objects.requireNonNull(c);
        if (c == this) {
            throw new IllegalArgumentException();
        }

        ConditionedQueue<E> queue;
        int n = 0;
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // Drains lowest priority first, so elements reach the collection in the same order
            // poll would return them; signalAll wakes every producer blocked on that sub-queue.
            for (P priority : priorities) {
                queue = queues.get(priority);
                if (queue != null) {
                    n += queue.drainTo(c);
                    queue.getNotFullCondition().signalAll();
                }
            }
            // The count is lowered once by the total moved, while the lock is still held.
            count -= n;
        } finally {
            lock.unlock();
        }
        return n;
    }

    public int drainTo(Collection<? super E> c, int maxElements) {
        Objects.requireNonNull(c);
        if (c == this) {
            throw new IllegalArgumentException();
        }

        ConditionedQueue<E> queue;
        int n = 0;
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            for (P priority : priorities) {
                queue = queues.get(priority);
                if (queue != null) {
                    // want is the smaller of the sub-queue size and the quota left; with
                    // maxElements 5, sub-queues of 3 and 4 give want 3, then 5 − 3 = 2, so n ends
                    // at 5.
                    int want = queue.size() <= (maxElements - n) ? queue.size() : (maxElements - n);
                    n += queue.drainTo(c, want);
                    queue.getNotFullCondition().signalAll();
                }
            }
            count -= n;
        } finally {
            lock.unlock();
        }
        return n;
    }

    /**
     * Inserts the specified element into this priority queue.
     *
     * @param e the element to add
     * @return {@code true} if the element was added, {@code false} if it is null or there is no capacity left
     */
    public boolean add(E e) {
        return offer(e);
    }

    /**
     * Returns {@code true} if this collection contains no elements.
     *
     * @return {@code true} if this collection contains no elements
     */
    public boolean isEmpty() {
        return size() == 0;
    }

    /**
     * @return an iterator over a snapshot of the elements in this queue
     */
    @NonNull
    public Iterator<E> iterator() {
        // The iterator walks a copy, so changes made after this call are not seen by it.
        return new BlockingPriorityQueueIterator(toArray());
    }

    @Override
    public E element() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            ConditionedQueue<E> queue = findNonEmptyQueue();
            if (queue == null || queue.isEmpty()) {
                throw new NoSuchElementException();
            }
            return queue.peek();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Inserts the specified element into this priority queue.
     *
     * @return {@code false} if the element is null or cannot be added
     */
    public boolean offer(E e) {
        if (e == null) {
            return false;
        }
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // The sub-queue is fetched or created before the capacity check, since its own
            // remaining capacity is part of that check.
            ConditionedQueue<E> queue = getOrCreateQueue(e.getPriority());
            // Both the overall capacity and the sub-queue's capacity must allow one more element.
            if (remainingCapacity() <= 0 || queue.remainingCapacity() <= 0) {
                return false;
            }
            queue.offer(e);
            ++count;
            // One element was added, so waking one waiting consumer is enough.
            notEmpty.signal();
            return true;
        } finally {
            lock.unlock();
        }
    }

    public boolean offer(E e, long timeout, TimeUnit unit) throws java.lang.InterruptedException {
        if (e == null) {
            return false;
        }
        // awaitNanos returns the time still left, so repeated waits share the one timeout instead
        // of each restarting it.
        long nanos = unit.toNanos(timeout);
        final ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            ConditionedQueue<E> queue = getOrCreateQueue(e.getPriority());
            while (remainingCapacity() <= 0 || queue.remainingCapacity() <= 0) {
                if (nanos <= 0) {
                    return false;
                }
                try {
                    // Only a removal from this priority's sub-queue signals this condition, so a
                    // producer is not woken by removals of other priorities.
                    nanos = queue.getNotFullCondition().awaitNanos(nanos);
                } catch (InterruptedException ie) {
                    queue.getNotFullCondition().signal();
                    throw ie;
                }
                // While this thread waited, the sub-queue may have been emptied and dropped from
                // the map, so it is looked up again rather than inserting into an object no longer
                // registered.
                queue = getOrCreateQueue(e.getPriority());
            }
            queue.offer(e);
            ++count;
            notEmpty.signal();
            return true;
        } finally {
            lock.unlock();
        }
    }

    public E peek() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            ConditionedQueue<E> queue = findNonEmptyQueue();
            return (queue == null || queue.isEmpty()) ? null : queue.peek();
        } finally {
            lock.unlock();
        }
    }

    public E poll() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            ConditionedQueue<E> queue = findNonEmptyQueue();
            if (queue == null || queue.isEmpty()) {
                return null;
            }
            E item = queue.poll();
            --count;
            // One slot was freed in this sub-queue, so one producer waiting for that priority is
            // woken.
            queue.getNotFullCondition().signal();
            // The item's priority is the key it was filed under, so it names the sub-queue it came
            // from; a sub-queue left empty is unregistered.
            removeQueueIfEmpty(queue, item.getPriority());
            return item;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E poll(long timeout, TimeUnit unit) throws InterruptedException {
        long nanos = unit.toNanos(timeout);
        final ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            ConditionedQueue<E> queue;
            for (; ; ) {
                queue = findNonEmptyQueue();
                if (queue != null) {
                    break;
                }
                if (nanos <= 0) {
                    return null;
                }
                try {
                    // After a wake-up or a spurious return the loop searches again, since another
                    // consumer may have taken the element first.
                    nanos = notEmpty.awaitNanos(nanos);
                } catch (InterruptedException ie) {
                    notEmpty.signal(); // wake up another waiter
                    throw ie;
                }
            }
            E item = queue.poll();
            --count;
            queue.getNotFullCondition().signal();
            removeQueueIfEmpty(queue, item.getPriority());
            return item;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void put(E e) throws InterruptedException {
        // A null element is ignored and put returns at once without blocking.
        if (e == null) {
            return;
        }
        final ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            ConditionedQueue<E> queue = getOrCreateQueue(e.getPriority());
            // Waits with no time limit until both capacities allow an insert, re-fetching the
            // sub-queue after each wake-up for the same reason as the timed offer.
            while (remainingCapacity() == 0 || queue.remainingCapacity() == 0) {
                try {
                    queue.getNotFullCondition().await();
                } catch (InterruptedException ie) {
                    queue.getNotFullCondition().signal();
                    throw ie;
                }
                queue = getOrCreateQueue(e.getPriority());
            }
            queue.offer(e);
            ++count;
            notEmpty.signal();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int remainingCapacity() {
        return capacity - count;
    }

    /**
     * Removes a single instance of the specified element from this queue, if it is present
     */
    public boolean remove(Object o) {
        final ReentrantLock lock = this.lock;
        E e = (E) o;
        // The sub-queue is looked up by the argument's priority before the lock is taken, and only
        // that sub-queue is searched.
        Queue<E> queue = queues.get(e.getPriority());
        boolean retval = false;
        lock.lock();
        try {
            if (queue != null) {
                // At most one matching occurrence is removed, and the count drops only when
                // removal succeeded.
                if (queue.remove(o)) {
                    --count;
                    retval = true;
                }
            }
        } finally {
            lock.unlock();
        }
        return retval;
    }

    public boolean removeAll(Collection<?> c) {
        boolean modified = false;
        if (c == null) {
            return false;
        }
        // Every element is passed to remove(Object), and the result is true if any of those calls
        // removed something.
        for (Prioritized<?> e : (Collection<Prioritized<?>>) c) {
            if (remove(e)) {
                modified = true;
            }
        }
        return modified;
    }

    public boolean retainAll(Collection<?> c) {
        return false;
    }

    public E remove() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            ConditionedQueue<E> queue = findNonEmptyQueue();
            if (queue == null || queue.isEmpty()) {
                throw new NoSuchElementException();
            }
            // The emptiness check above means this remove does not hit an empty sub-queue.
            E item = queue.remove();
            count--;
            queue.getNotFullCondition().signal();
            removeQueueIfEmpty(queue, item.getPriority());
            return item;
        } finally {
            lock.unlock();
        }
    }

    public int size() {
        return count;
    }

    public E take() throws InterruptedException {
        final ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            // Blocks until some sub-queue is non-empty, searching again after every wake-up.
            ConditionedQueue<E> queue = findNonEmptyQueue();
            while (queue == null) {
                try {
                    notEmpty.await();
                } catch (InterruptedException ie) {
                    notEmpty.signal();
                    throw ie;
                }
                queue = findNonEmptyQueue();
            }
            E item = queue.poll();
            --count;
            // The sub-queue is dropped from the map before its condition is signalled; the
            // condition object stays usable, so a producer waiting on it still wakes and
            // re-fetches a fresh sub-queue.
            removeQueueIfEmpty(queue, item.getPriority());
            queue.getNotFullCondition().signal();
            return item;
        } finally {
            lock.unlock();
        }
    }

    @NonNull
    public Object[] toArray() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            List<E> list = new ArrayList<>();
            // Copies the sub-queues one after another in ascending priority, each in its own
            // iteration order, so the array matches the order in which the elements would be
            // served.
            for (P priority : priorities) {
                final ConditionedQueue<E> queue = queues.get(priority);
                if (queue != null) {
                    list.addAll(queue);
                }
            }
            return list.toArray();
        } finally {
            lock.unlock();
        }
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public <T> T[] toArray(T[] a) {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            List<E> list = new ArrayList<>();
            for (P priority : priorities) {
                final ConditionedQueue<E> queue = queues.get(priority);
                if (queue != null) {
                    list.addAll(queue);
                }
            }
            return list.toArray(a);
        } finally {
            lock.unlock();
        }
    }

    private class BlockingPriorityQueueIterator implements Iterator<E> {
        final Object[] elements;
        int cursor;
        /**
         * Index of the element last returned by next, or −1 when there is none to remove; remove
         * resets it, so a second remove without next throws IllegalStateException.
         */
        int lastReturned = -1;

        BlockingPriorityQueueIterator(Object[] elems) {
            elements = elems;
        }

        public boolean hasNext() {
            return cursor < elements.length;
        }

        public E next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            lastReturned = cursor;
            return (E) elements[cursor++];
        }

        public void remove() {
            if (lastReturned < 0) {
                throw new IllegalStateException();
            }
            Object v = elements[lastReturned];
            lastReturned = -1;
            lock.lock();
            try {
                // The snapshot does not record which sub-queue an element came from, so every
                // registered sub-queue is searched; count is lowered for each successful removal.
                for (P priority : priorities) {
                    final ConditionedQueue<E> queue = queues.get(priority);
                    if (queue != null && queue.remove(v)) {
                        --count;
                    }
                }
            } finally {
                lock.unlock();
            }
        }

    }
}
