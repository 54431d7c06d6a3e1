package ru.pelraro.data.cache;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.LinkedHashSet;
import java.util.Set;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.logic.content.MailboxContext;

/**
 * A cache of one account's objects: an object of another account is not kept. Each change asks
 * the subclass to name the changed resource (registerUri); between lock() and the last unlock()
 * the named resources are collected and told to the observers once, when the last lock goes.
 *
 * @param <T>  the cached object
 * @param <ID> the key of an object
 * @param <F>  the key of the folder an object is kept under
 */
public abstract class BufferedPerAccountCache<T extends Comparable<T>, ID, F> extends SimpleCacheImpl<T, ID>
        implements NotificationLockable {

    private final Set<Uri> pendingUris = new LinkedHashSet<>();
    private int lockLevel = 0;

    public BufferedPerAccountCache(MailboxContext context, ResourceObservable observable) {
        super(context, observable);
    }

    /** The login of the account the object belongs to. */
    protected abstract String getAccountKey(@NonNull T item);

    protected abstract ID getIdKey(@NonNull T item);

    /** The folder the object is kept under. */
    protected abstract F getFolderKey(@NonNull T item);

    /** Names the changed resource through notifyResourceChanged. */
    protected abstract void registerUri();

    @Override
    public void put(ID key, T item) {
        storeItem(key, item);
        registerUri();
    }

    @Override
    public void update(T item) {
        updateItem(item);
        registerUri();
    }

    @Override
    public void remove(ID key) {
        removeItem(key);
        registerUri();
    }

    @Override
    public void clear() {
        super.clear();
        registerUri();
    }

    public void storeItem(ID key, T item) {
        if (isOfThisAccount(item)) {
            getItems().put(key, item);
        }
    }

    protected void removeItem(ID key) {
        getItems().remove(key);
    }

    protected void updateItem(T item) {
        storeItem(getIdKey(item), item);
    }

    private boolean isOfThisAccount(T item) {
        // Without a profile there is no account to compare with, so every object is kept.
        if (getMailboxContext().getProfile() == null) {
            return true;
        }
        return getMailboxContext().getProfile().getLogin().equals(getAccountKey(item));
    }

    /** Tells the observers now, or at the last unlock while the cache is locked. */
    protected void notifyResourceChanged(Uri uri) {
        if (lockLevel > 0) {
            pendingUris.add(uri);
        } else {
            notifyResourceChanged2(uri);
        }
    }

    @Override
    public void lock() {
        lockLevel++;
    }

    @Override
    public void unlock() {
        if (lockLevel > 0) {
            lockLevel--;
        }
        if (lockLevel == 0) {
            for (Uri uri : pendingUris) {
                notifyResourceChanged2(uri);
            }
            pendingUris.clear();
        }
    }
}
