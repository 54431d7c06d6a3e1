/*
 * Adapts a BlockingQueue of PriorityRunnable so it can be used where a BlockingQueue of Runnable
 * is required. Insertions cast each Runnable to PriorityRunnable before handing it on. Reads
 * return the stored elements unchanged, typed as Runnable. Every other method forwards straight to
 * the wrapped queue, so ordering, capacity, blocking and thread-safety are all those of that
 * queue.
 */
package ru.pelraro.util;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import ru.pelraro.arbiter.PriorityRunnable;

public class PriorityQueueWrapper implements BlockingQueue<Runnable> {

    /**
     * The wrapped queue owns all state. This class adds no buffering, locking or ordering of its
     * own.
     */
    private final BlockingQueue<PriorityRunnable> queue;

    public PriorityQueueWrapper(BlockingQueue<PriorityRunnable> queue) {
        this.queue = queue;
    }

    @Override
    public boolean add(Runnable runnable) {
        // Precondition for add, offer and put: each element must be a PriorityRunnable, or the
        // cast throws ClassCastException before the queue is touched.
        return queue.add((PriorityRunnable) runnable);
    }

    @Override
    public boolean addAll(Collection<? extends Runnable> collection) {
        // Adds items one by one through add and returns true if at least one was added. If add
        // throws partway through, for example on a full bounded queue or a non-PriorityRunnable
        // element, the items added before that point stay in the queue.
        boolean modified = false;
        for (Runnable item : collection) {
            if (add(item)) {
                modified = true;
            }
        }
        return modified;
    }

    @Override
    public Runnable element() {
        return queue.element();
    }

    @Override
    public void clear() {
        queue.clear();
    }

    @Override
    public boolean contains(Object o) {
        return queue.contains(o);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return queue.containsAll(collection);
    }

    @Override
    public int drainTo(Collection<? super Runnable> collection) {
        // The Collection<? super Runnable> type also accepts PriorityRunnable, so both drainTo
        // forms can forward without any conversion.
        return queue.drainTo(collection);
    }

    @Override
    public int drainTo(Collection<? super Runnable> collection, int maxElements) {
        return queue.drainTo(collection, maxElements);
    }

    @Override
    public boolean offer(Runnable runnable) {
        return queue.offer((PriorityRunnable) runnable);
    }

    @Override
    public boolean offer(Runnable runnable, long timeout, TimeUnit unit) throws InterruptedException {
        return queue.offer((PriorityRunnable) runnable, timeout, unit);
    }

    @Override
    public Runnable peek() {
        return queue.peek();
    }

    @Override
    public Runnable poll() {
        return queue.poll();
    }

    @Override
    public Runnable poll(long timeout, TimeUnit unit) throws InterruptedException {
        return queue.poll(timeout, unit);
    }

    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    @Override
    @NonNull
    public Iterator<Runnable> iterator() {
        return new WrappedIterator(queue.iterator());
    }

    @Override
    public void put(Runnable runnable) throws InterruptedException {
        queue.put((PriorityRunnable) runnable);
    }

    @Override
    public Runnable remove() {
        return queue.remove();
    }

    @Override
    public Runnable take() throws InterruptedException {
        return queue.take();
    }

    @Override
    public int remainingCapacity() {
        return queue.remainingCapacity();
    }

    @Override
    public boolean remove(Object o) {
        // No cast is applied here, unlike on insertion, so an object that is not a
        // PriorityRunnable is simply not found and false is returned.
        return queue.remove(o);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return queue.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return queue.retainAll(collection);
    }

    @Override
    public int size() {
        return queue.size();
    }

    @Override
    @NonNull
    public Object[] toArray() {
        return queue.toArray();
    }

    @Override
    @NonNull
    public <T> T[] toArray(T[] ts) {
        return queue.toArray(ts);
    }

    /**
     * Needed because an Iterator of PriorityRunnable is not an Iterator of Runnable in Java
     * generics. Every call forwards, including remove, which deletes from the wrapped queue.
     */
    private static class WrappedIterator implements Iterator<Runnable> {
        private final Iterator<PriorityRunnable> iterator;

        public WrappedIterator(Iterator<PriorityRunnable> iterator) {
            this.iterator = iterator;
        }

        @Override
        public Runnable next() {
            return iterator.next();
        }

        @Override
        public boolean hasNext() {
            return iterator.hasNext();
        }

        @Override
        public void remove() {
            iterator.remove();
        }
    }
}
