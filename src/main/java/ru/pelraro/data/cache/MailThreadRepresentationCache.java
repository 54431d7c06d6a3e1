/*
 * Holds mail thread representations in memory in a map keyed by integer id, while the nested index
 * holder files the same objects under account name and folder id so they can be found per account
 * or per folder. The map stores the objects and the index holder only tracks where they belong.
 * The base class is handed the index holder at construction. Changes are announced under a content
 * URI built from the current profile's login. Only representations that have both a mail thread
 * and a last message id are entered into the indexes.
 */
package ru.pelraro.data.cache;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

public class MailThreadRepresentationCache extends BaseIndexedCache<MailThreadRepresentation, Integer> {
    /**
     * A ConcurrentHashMap lets several threads read and write without outside locking, but it
     * rejects null keys and values, so a null id or item throws NullPointerException.
     */
    private Map<Integer, MailThreadRepresentation> representationsById = new ConcurrentHashMap<>();

    public MailThreadRepresentationCache(MailboxContext context, ResourceObservable observable) {
        super(context, observable, new MailThreadRepresentationIndexHolder());
    }

    @Override
    public MailThreadRepresentation get(Integer id) {
        return representationsById.get(id);
    }

    @Override
    public void storeItem(Integer key, MailThreadRepresentation item) {
        representationsById.put(key, item);
    }

    @Override
    public void removeItem(Integer key) {
        representationsById.remove(key);
    }

    @Override
    public void updateItem(MailThreadRepresentation item) {
        // The id is removed and then stored again, which leaves the map holding the new object;
        // between the two calls another thread can briefly find no entry for that id.
        removeItem(item.getId());
        storeItem(item.getId(), item);
    }

    @Override
    public void clear() {
        representationsById.clear();
    }

    @Override
    protected void notifyContentChanged() {
        // A builder is passed instead of a ready URI, so the profile login is read only when the
        // builder's getUri is called.
        notifyChangedIfAttached(new SimpleCacheImpl.UriBuilder() {
            @Override
            public Uri getUri() {
                return MailThreadRepresentation.getContentUri(MailThreadRepresentationCache.this.getMailboxContext().getProfile().getLogin());
            }
        });
    }

    @Override
    public int size() {
        return representationsById.size();
    }

    @LogConfig(logLevel = Level.D, logTag = "MailThreadRepresentationIndexHolder")
    public static class MailThreadRepresentationIndexHolder extends BaseIndexHolder<Integer, MailThreadRepresentation> {
        static final Log log = Log.getLog(MailThreadRepresentationIndexHolder.class);

        public MailThreadRepresentationIndexHolder() {
            initIndexes();
        }

        /**
         * The copy gets the same two index fields as the source, each filled from that index's own
         * copy(); initIndexes is not called here.
         */
        private MailThreadRepresentationIndexHolder(MailThreadRepresentationIndexHolder copy) {
            getIndexMap().put(CacheIndexField.FOLDER_ID, copy.getIndex(CacheIndexField.FOLDER_ID).copy());
            getIndexMap().put(CacheIndexField.ACCOUNT_NAME, copy.getIndex(CacheIndexField.ACCOUNT_NAME).copy());
        }

        private void initIndexes() {
            getIndexMap().put(CacheIndexField.FOLDER_ID, new HashMapIndex<>());
            getIndexMap().put(CacheIndexField.ACCOUNT_NAME, new HashMapIndex<>());
        }

        @Override
        public IndexHolder<Integer, MailThreadRepresentation> copy() {
            log.d("copy start");
            try {
                return new MailThreadRepresentationIndexHolder(this);
            } finally {
                log.d("copy end");
            }
        }

        @Override
        public void putAll(Collection<CacheObjectHolder<MailThreadRepresentation, Integer>> holders) {
            // Ids are gathered first so every stale entry for the batch is removed from both
            // indexes before any new entry is added; an object re-indexed in this batch is
            // therefore not removed again afterwards.
            List<Integer> indexesToRemove = new ArrayList<>();
            List<MailThreadRepresentation> representations = new ArrayList<>();
            for (CacheObjectHolder<MailThreadRepresentation, Integer> holder : holders) {
                indexesToRemove.add(holder.getId());
                representations.add(holder.getObject());
            }

            removeFromIndexes(indexesToRemove);

            for (MailThreadRepresentation representation : representations) {
                indexRepresentation(representation);
            }
        }

        @Override
        public Integer evaluate(MailThreadRepresentation representation) {
            return representation.getGeneratedId();
        }

        @Override
        public void put(MailThreadRepresentation representation) {
            log.d("put");
            indexRepresentation(representation);
        }

        private void indexRepresentation(MailThreadRepresentation representation) {
            // A representation without a thread or a last message id is skipped, so it can sit in
            // the cache map yet never turn up in account or folder lookups.
            if (representation.getMailThread() != null && representation.getLastMessageId() != null) {
                addIndexEntry(CacheIndexField.ACCOUNT_NAME, representation.getMailThread().getAccountName(), representation);
                addIndexEntry(CacheIndexField.FOLDER_ID, representation.getFolderId(), representation);
            }
        }

        private void unindexRepresentation(MailThreadRepresentation representation) {
            // Unindexing needs only the thread, so it also runs for representations without a last
            // message id that were never indexed.
            if (representation.getMailThread() != null) {
                removeIndexEntry(CacheIndexField.ACCOUNT_NAME, representation.getMailThread().getAccountName(), representation);
                removeIndexEntry(CacheIndexField.FOLDER_ID, representation.getFolderId(), representation);
            }
        }

        @Override
        public void remove(MailThreadRepresentation representation) {
            unindexRepresentation(representation);
        }

        public void removeFromIndexes(Collection<Integer> indexes) {
            removeIndexEntries(CacheIndexField.ACCOUNT_NAME, indexes);
            removeIndexEntries(CacheIndexField.FOLDER_ID, indexes);
        }
    }
}
