package ru.pelraro.data.cache;

import java.util.List;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.logic.content.MailboxContext;

/**
 * A cache whose objects are also kept in field indexes, so that {@link #select(IndexQuery)} finds
 * them by field values. Each change stores the object, updates the indexes and tells observers.
 */
public abstract class BaseIndexedCache<T extends Comparable<T>, ID> extends SimpleCacheImpl<T, ID> {

    private final IndexHolder<ID, T> indexHolder;

    public BaseIndexedCache(MailboxContext mailboxContext, ResourceObservable observable, IndexHolder<ID, T> indexHolder) {
        super(mailboxContext, observable);
        this.indexHolder = indexHolder;
    }

    public IndexHolder<ID, T> getIndexHolder() {
        return indexHolder;
    }

    public List<T> select(IndexQuery query) {
        return query.select(indexHolder);
    }

    @Override
    public void put(ID key, T item) {
        addMessage(key, item);
        notifyContentChanged();
    }

    @Override
    public void update(T item) {
        updateMessage(item);
        notifyContentChanged();
    }

    @Override
    public void remove(ID key) {
        removeMessage(key);
        notifyContentChanged();
    }

    @Override
    public void clear() {
        super.clear();
        indexHolder.clear();
    }

    protected void addMessage(ID key, T item) {
        T old = get(key);
        if (old != null) {
            indexHolder.remove(old);
        }
        storeItem(key, item);
        indexHolder.put(item);
    }

    /** Drops the object kept under the key from the indexes and from the cache. */
    protected void removeMessage(ID key) {
        T old = get(key);
        if (old != null) {
            indexHolder.remove(old);
        }
        removeItem(key);
    }

    /** Replaces the object kept under the item's id and re-indexes it. */
    protected void updateMessage(T item) {
        T old = get(indexHolder.evaluate(item));
        if (old != null) {
            indexHolder.remove(old);
        }
        updateItem(item);
        indexHolder.put(item);
    }

    protected void storeItem(ID key, T item) {
        getItems().put(key, item);
    }

    protected void removeItem(ID key) {
        getItems().remove(key);
    }

    protected void updateItem(T item) {
        getItems().put(indexHolder.evaluate(item), item);
    }

    /** Tells the observers of this cache's content that it changed. */
    protected abstract void notifyContentChanged();
}
