/*
 * Wraps another index holder and runs each of its calls under this wrapper's monitor, so calls
 * from different threads on one wrapper happen one at a time. copy() wraps the inner copy in a new
 * wrapper with its own monitor. The index returned by getIndex is handed out as is, so any use of
 * it after the call returns is outside the lock.
 */
package ru.pelraro.data.cache;

import java.util.Collection;

/**
 * An index holder reached from several threads: each call runs under this holder's lock.
 */
public class SynchronizedIndexHolder<ID, T extends Comparable<T>> implements IndexHolder<ID, T> {

    private final IndexHolder<ID, T> holder;

    public SynchronizedIndexHolder(IndexHolder<ID, T> holder) {
        this.holder = holder;
    }

    @Override
    public synchronized IndexHolder<ID, T> copy() {
        return new SynchronizedIndexHolder<>(holder.copy());
    }

    @Override
    public synchronized Index<?, T> getIndex(CacheIndexField field) {
        return holder.getIndex(field);
    }

    @Override
    public synchronized ID evaluate(T obj) {
        return holder.evaluate(obj);
    }

    @Override
    public synchronized void put(T obj) {
        holder.put(obj);
    }

    @Override
    public synchronized void remove(T obj) {
        holder.remove(obj);
    }

    @Override
    public synchronized void putAll(Collection<CacheObjectHolder<T, ID>> holders) {
        holder.putAll(holders);
    }

    @Override
    public synchronized void clear() {
        holder.clear();
    }
}
