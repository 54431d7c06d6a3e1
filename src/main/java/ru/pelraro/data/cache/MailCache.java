/*
 * Routes the object-cache calls by class. Six entity classes go to their own caches, which are
 * built once in the constructor. Every other class gets a lazily created concurrent map of id to
 * object. The message, thread representation and meta thread caches notify through one shared
 * LockableObservable, so lock() and unlock() here decide when their changes reach the outer
 * observable, and the batch update wraps itself in that pair. updateId moves an object by removing
 * and re-putting it, and clearAll empties the dedicated caches and drops the per-class maps.
 */
package ru.pelraro.data.cache;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.MailboxContext;

/**
 * The UI side's object cache: profiles, folders, messages, threads, thread representations and meta threads
 * each in their own cache (the messages and representations also in field indexes), objects of
 * any other class in a plain map per class. The change notifications of the caches go through
 * this cache, which holds them back between {@link #lock()} and the last {@link #unlock()} and
 * then sends each changed resource once.
 */
public class MailCache implements UpdatableIndexedObjectsCache {

    /**
     * Shared by the message, thread representation and meta thread caches, so one lock count holds
     * back the notifications of all three.
     */
    private final LockableObservable observable;
    private final ProfilesCache profiles;
    private final FoldersCache folders;
    private final MailMessageCacheMap messages;
    private final ThreadsCache threads;
    private final MailThreadRepresentationCache threadRepresentations;
    private final MetaThreadsCache metaThreads;
    private final MailMessageDao mailMessageDao;
    /**
     * Filled only in the constructor; a class found here never uses the maps in others.
     */
    private final Map<Class<?>, Cache<?, ?>> cachesByClass = new HashMap<>();
    /**
     * Per class, id to object; created on first use by otherFor and dropped whole by clearAll.
     */
    private final Map<Class<?>, Map<Object, Object>> others = new ConcurrentHashMap<>();

    public MailCache(MailboxContext mailboxContext, ResourceObservable resourceObservable) {
        observable = new LockableObservable(resourceObservable);
        profiles = new ProfilesCache();
        folders = new FoldersCache(mailboxContext);
        // Folders must already exist here, as the message cache is handed them.
        messages = new MailMessageCacheMap(mailboxContext, observable, folders);
        threads = new ThreadsCache(mailboxContext);
        threadRepresentations = new MailThreadRepresentationCache(mailboxContext, observable);
        cachesByClass.put(MailboxProfile.class, profiles);
        cachesByClass.put(MailBoxFolder.class, folders);
        cachesByClass.put(MailMessage.class, messages);
        cachesByClass.put(MailThread.class, threads);
        cachesByClass.put(MailThreadRepresentation.class, threadRepresentations);
        metaThreads = new MetaThreadsCache(mailboxContext, observable);
        cachesByClass.put(MetaThread.class, metaThreads);
        // Built last because it reads the meta thread cache created just above.
        mailMessageDao = new MailMessageDao(metaThreads);
    }

    public ProfilesCache getProfiles() {
        return profiles;
    }

    public FoldersCache getFolders() {
        return folders;
    }

    public MailMessageCacheMap getMessages() {
        return messages;
    }

    public ThreadsCache getThreads() {
        return threads;
    }

    public MailThreadRepresentationCache getThreadRepresentations() {
        return threadRepresentations;
    }

    public MailMessageDao getMailMessageDao() {
        return mailMessageDao;
    }

    /**
     * Null for any class without a dedicated cache; the unchecked cast holds because each key was
     * put together with the cache for that very class.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    private <T, ID> Cache<T, ID> cacheFor(Class<T> clazz) {
        return (Cache<T, ID>) cachesByClass.get(clazz);
    }

    /**
     * Double-checked creation: the second lookup under the lock keeps two threads from each
     * installing a map for the same class and one losing the other's entries.
     */
    private Map<Object, Object> otherFor(Class<?> clazz) {
        Map<Object, Object> map = others.get(clazz);
        if (map == null) {
            synchronized (others) {
                map = others.get(clazz);
                if (map == null) {
                    map = new ConcurrentHashMap<>();
                    others.put(clazz, map);
                }
            }
        }
        return map;
    }

    /**
     * For a class outside the dedicated caches this only pre-creates its empty map; for the others
     * it does nothing.
     */
    @Override
    public <T> void registerClass(Class<T> clazz) {
        if (!cachesByClass.containsKey(clazz)) {
            otherFor(clazz);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T, ID> T get(Class<T> clazz, ID id) {
        Cache<T, ID> cache = cacheFor(clazz);
        return cache != null ? cache.get(id) : (T) otherFor(clazz).get(id);
    }

    @Override
    public <T, ID> void put(Class<T> clazz, ID id, T data) {
        Cache<T, ID> cache = cacheFor(clazz);
        if (cache != null) {
            cache.put(id, data);
        } else {
            otherFor(clazz).put(id, data);
        }
    }

    @Override
    public <T> void clear(Class<T> clazz) {
        Cache<T, ?> cache = cacheFor(clazz);
        if (cache != null) {
            cache.clear();
        } else {
            otherFor(clazz).clear();
        }
    }

    @Override
    public void clearAll() {
        for (Cache<?, ?> cache : cachesByClass.values()) {
            cache.clear();
        }
        others.clear();
    }

    @Override
    public <T, ID> void remove(Class<T> clazz, ID id) {
        Cache<T, ID> cache = cacheFor(clazz);
        if (cache != null) {
            cache.remove(id);
        } else {
            otherFor(clazz).remove(id);
        }
    }

    /**
     * Moves one object to a new key. For example, a row stored under id 5 that is now to be keyed
     * 12 is read under 5, removed there, put under 12 and returned. When nothing is stored under
     * oldId nothing changes and null is returned.
     */
    @Override
    public <T, ID> T updateId(Class<T> clazz, ID oldId, ID newId) {
        T data = get(clazz, oldId);
        if (data != null) {
            remove(clazz, oldId);
            put(clazz, newId, data);
        }
        return data;
    }

    @Override
    public <T> int size(Class<T> clazz) {
        Cache<T, ?> cache = cacheFor(clazz);
        return cache != null ? cache.size() : otherFor(clazz).size();
    }

    @Override
    public int sizeAll() {
        int size = 0;
        for (Cache<?, ?> cache : cachesByClass.values()) {
            size += cache.size();
        }
        for (Map<Object, Object> map : others.values()) {
            size += map.size();
        }
        return size;
    }

    /**
     * A dedicated cache takes only the object and finds its key itself, for example the profiles
     * cache by login and the threads cache by generated id; the plain maps store it under the
     * holder's id.
     */
    @Override
    public <T, ID> void update(Class<T> clazz, CacheObjectHolder<T, ID> holder) {
        Cache<T, ID> cache = cacheFor(clazz);
        if (cache != null) {
            cache.update(holder.getObject());
        } else {
            otherFor(clazz).put(holder.getId(), holder.getObject());
        }
    }

    /**
     * Runs every update under one lock, so the changes they notify are sent together, each
     * resource once, at the outermost unlock. The finally makes the unlock run even when an update
     * throws; otherwise the count would stay raised and notifications would stay held.
     */
    @Override
    public <T, ID> void update(Class<T> clazz, Collection<CacheObjectHolder<T, ID>> holders) {
        lock();
        try {
            for (CacheObjectHolder<T, ID> holder : holders) {
                update(clazz, holder);
            }
        } finally {
            unlock();
        }
    }

    @Override
    public void lock() {
        observable.lock();
    }

    @Override
    public void unlock() {
        observable.unlock();
    }

    /**
     * Passes the caches' notifications to the data manager's observable; while locked it keeps
     * the changed resources and sends them, each once, at the last unlock.
     */
    private static final class LockableObservable extends ResourceObservable {

        private final ResourceObservable target;
        /**
         * Insertion-ordered set: a resource changed several times while locked is sent once, in
         * the order of its first change.
         */
        private final Set<Uri> pendingChanges = new LinkedHashSet<>();
        /**
         * Depth of nested lock calls; change notifications are held while it is above zero.
         */
        private int lockCount;

        LockableObservable(ResourceObservable target) {
            this.target = target;
        }

        synchronized void lock() {
            lockCount++;
        }

        void unlock() {
            Uri[] changes;
            synchronized (this) {
                // An unlock with no lock is ignored, an inner unlock only lowers the count, and
                // the last unlock with nothing pending sends nothing. Example: lock, lock, changes
                // a, b, a; the first unlock leaves the count at 1 and sends nothing; the second
                // sends a and b in one call.
                if (lockCount == 0 || --lockCount > 0 || pendingChanges.isEmpty()) {
                    return;
                }
                // Copied and cleared under the monitor, then sent outside it, so the target's
                // listeners don't run while this lock is held.
                changes = pendingChanges.toArray(new Uri[0]);
                pendingChanges.clear();
            }
            target.notifyResourceChanged(changes);
        }

        @Override
        public void notifyResourceChanged(Uri... uris) {
            synchronized (this) {
                // The check and the add share the monitor with unlock, so no change is added after
                // unlock has taken the pending set.
                if (lockCount > 0) {
                    Collections.addAll(pendingChanges, uris);
                    return;
                }
            }
            target.notifyResourceChanged(uris);
        }

        /**
         * Invalidations and clean-ups pass straight through, even while locked.
         */
        @Override
        public void notifyResourceInvalidated(Uri... uris) {
            target.notifyResourceInvalidated(uris);
        }

        @Override
        public void notifyCleanedUp(Uri... uris) {
            target.notifyCleanedUp(uris);
        }
    }

    /** The accounts' profiles under their login. */
    public static class ProfilesCache implements Cache<MailboxProfile, String> {

        private final Map<String, MailboxProfile> profiles = new ConcurrentHashMap<>();

        /**
         * Nothing to reload; entries change only through put, update, remove and clear.
         */
        @Override
        public void refresh() {
        }

        @Override
        public void clear() {
            profiles.clear();
        }

        @Override
        public void close() {
        }

        @Override
        public MailboxProfile get(String login) {
            return profiles.get(login);
        }

        @Override
        public void put(String login, MailboxProfile profile) {
            profiles.put(login, profile);
        }

        @Override
        public void update(MailboxProfile profile) {
            profiles.put(profile.getLogin(), profile);
        }

        @Override
        public void remove(String login) {
            profiles.remove(login);
        }

        @Override
        public int size() {
            return profiles.size();
        }

        /** All profiles in their natural order. */
        public List<MailboxProfile> getAll() {
            // A fresh list each call, sorted by MailboxProfile's own compareTo, since the map
            // itself keeps no order.
            List<MailboxProfile> all = new ArrayList<>(profiles.values());
            Collections.sort(all);
            return all;
        }
    }

    /**
     * The threads under their generated id; found by thread id in the current account.
     */
    public static class ThreadsCache implements Cache<MailThread, Integer> {

        private final MailboxContext mailboxContext;
        /**
         * Keyed by generated id; lookups by thread id scan the values instead.
         */
        private final Map<Integer, MailThread> threads = new ConcurrentHashMap<>();

        ThreadsCache(MailboxContext mailboxContext) {
            this.mailboxContext = mailboxContext;
        }

        @Override
        public void refresh() {
        }

        @Override
        public void clear() {
            threads.clear();
        }

        @Override
        public void close() {
        }

        @Override
        public MailThread get(Integer generatedId) {
            return threads.get(generatedId);
        }

        @Override
        public void put(Integer generatedId, MailThread thread) {
            threads.put(generatedId, thread);
        }

        @Override
        public void update(MailThread thread) {
            threads.put(thread.getGeneratedId(), thread);
        }

        @Override
        public void remove(Integer generatedId) {
            threads.remove(generatedId);
        }

        @Override
        public int size() {
            return threads.size();
        }

        /**
         * Linear scan for the thread with this id whose account name equals the current profile's
         * login. Returns null when no profile is set or nothing matches. threadId must not be
         * null, as equals is called on it.
         */
        @Nullable
        public MailThread get(String threadId) {
            MailboxProfile profile = mailboxContext.getProfile();
            if (profile == null) {
                return null;
            }
            for (MailThread thread : threads.values()) {
                if (threadId.equals(thread.getId()) && profile.getLogin().equals(thread.getAccountName())) {
                    return thread;
                }
            }
            return null;
        }
    }
}
