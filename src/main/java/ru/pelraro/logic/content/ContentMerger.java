package ru.pelraro.logic.content;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Merges a sorted chunk of fresh items into what is stored. The delegate loads the stored items
 * that the chunk covers, and the two sorted lists are walked side by side with the delegate's
 * comparator: an item only in the chunk is inserted, an item in both is updated, a run of stored
 * items missing from the chunk is removed. The stored items beyond the chunk's top and bottom are
 * removed too when the flags given at construction ask for it.
 *
 * @param <K> the type of the items' keys
 * @param <T> the type of the items
 */
@LogConfig(logLevel = Level.D, logTag = "ContentMerger")
public class ContentMerger<K, T> {

    private static final Log LOG = Log.getLog(ContentMerger.class);

    /**
     * How the stored side of a merge is bounded: by the chunk's first and last items, or by the
     * start and end ids that the delegate holds.
     */
    public enum Range {
        ENTITY,
        ID
    }

    /**
     * The storage side of a merge.
     */
    public interface ContentMergerDelegate<K, T> {

        Comparator<T> getComparator();

        Range getRange();

        K getKey(T item);

        K getStartId();

        K getEndId();

        /**
         * The stored items from first to last of the chunk, both included.
         */
        List<T> loadRange(T first, T last, List<T> items);

        /**
         * The stored items from startId to endId, both included.
         */
        List<T> loadRange(K startId, K endId);

        long countDataset();

        void onMergeStarted();

        void insertItem(T item, int index);

        void updateItem(T item, T dbItem, int index);

        /**
         * A run of stored items, in merge order, that the chunk no longer holds; index is the
         * place in the chunk where the run stood.
         */
        void onElementsDeleted(List<T> elements, int index);

        /**
         * Removes the stored items ahead of top; with a null top, all of them.
         */
        int removeTopTail(T top);

        /**
         * Removes the stored items after bottom; with a null bottom, all of them.
         */
        int removeBottomTail(T bottom);

        int removeTopById(K id);

        int removeBottomById(K id);

        /**
         * Removes the stored items from startId to endId; gte includes startId itself.
         */
        int removeDelta(K startId, K endId, boolean gte);

        void onNewElements(List<T> newElements);

        void onMergeCompleted();

        boolean isChanged();
    }

    private final boolean deleteTopTail;
    private final boolean deleteBottomTail;
    private final ContentMergerDelegate<K, T> delegate;

    public ContentMerger(boolean deleteTopTail, boolean deleteBottomTail, ContentMergerDelegate<K, T> delegate) {
        this.deleteTopTail = deleteTopTail;
        this.deleteBottomTail = deleteBottomTail;
        this.delegate = delegate;
    }

    public ContentMergerDelegate<K, T> getDelegate() {
        return delegate;
    }

    /**
     * Merges the chunk, which must be sorted with the delegate's comparator, and tells whether
     * anything stored changed.
     */
    public boolean merge(List<T> items) {
        delegate.onMergeStarted();
        boolean byId = delegate.getRange() == Range.ID;
        if (items.isEmpty()) {
            mergeEmpty(byId);
        } else {
            List<T> newElements = mergeItems(items, loadStored(items, byId));
            removeTails(items, byId);
            if (!newElements.isEmpty()) {
                delegate.onNewElements(newElements);
            }
        }
        delegate.onMergeCompleted();
        boolean changed = delegate.isChanged();
        LOG.d("merged " + items.size() + " items, changed = " + changed);
        return changed;
    }

    /**
     * An empty chunk removes what the flags cover: the whole id range, or everything when both
     * tails go.
     */
    private void mergeEmpty(boolean byId) {
        if (byId) {
            delegate.removeDelta(delegate.getStartId(), delegate.getEndId(), true);
        } else if (deleteTopTail && deleteBottomTail) {
            delegate.removeTopTail(null);
        }
    }

    private List<T> loadStored(List<T> items, boolean byId) {
        if (delegate.countDataset() == 0) {
            return Collections.emptyList();
        }
        List<T> stored = byId
                ? delegate.loadRange(delegate.getStartId(), delegate.getEndId())
                : delegate.loadRange(items.get(0), items.get(items.size() - 1), items);
        List<T> sorted = new ArrayList<>(stored);
        Collections.sort(sorted, delegate.getComparator());
        return sorted;
    }

    /**
     * Walks both sorted lists and returns the items that were inserted.
     */
    private List<T> mergeItems(List<T> items, List<T> stored) {
        Comparator<T> comparator = delegate.getComparator();
        List<T> inserted = new ArrayList<>();
        List<T> removed = new ArrayList<>();
        int i = 0;
        int j = 0;
        while (i < items.size() || j < stored.size()) {
            int cmp;
            if (i >= items.size()) {
                cmp = 1;
            } else if (j >= stored.size()) {
                cmp = -1;
            } else {
                cmp = comparator.compare(items.get(i), stored.get(j));
            }
            if (cmp > 0) {
                removed.add(stored.get(j++));
                continue;
            }
            flushRemoved(removed, i);
            if (cmp < 0) {
                delegate.insertItem(items.get(i), i);
                inserted.add(items.get(i));
            } else {
                delegate.updateItem(items.get(i), stored.get(j++), i);
            }
            i++;
        }
        flushRemoved(removed, i);
        return inserted;
    }

    private void flushRemoved(List<T> removed, int index) {
        if (!removed.isEmpty()) {
            delegate.onElementsDeleted(new ArrayList<>(removed), index);
            removed.clear();
        }
    }

    private void removeTails(List<T> items, boolean byId) {
        if (deleteTopTail) {
            if (byId) {
                delegate.removeTopById(delegate.getStartId());
            } else {
                delegate.removeTopTail(items.get(0));
            }
        }
        if (deleteBottomTail) {
            if (byId) {
                delegate.removeBottomById(delegate.getEndId());
            } else {
                delegate.removeBottomTail(items.get(items.size() - 1));
            }
        }
    }
}
