package ru.pelraro.logic.content;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Merge delegate over one database table. Subclasses say how the stored rows of a chunk are
 * selected (createQuery) and how a fresh item is copied onto its stored row (mapFrom); inserts,
 * updates and removals go through the DAO and are counted.
 *
 * @param <K>  the type of the items' keys
 * @param <T>  the type of the rows
 * @param <ID> the type of the rows' DAO ids
 */
@LogConfig(logLevel = Level.D, logTag = "DbMergerDelegate")
public abstract class DbMergerDelegate<K, T, ID> implements ContentMerger.ContentMergerDelegate<K, T> {

    private static final Log LOG = Log.getLog(DbMergerDelegate.class);

    private final Dao<T, ID> dao;
    private final Comparator<T> comparator;

    protected int insertedCount;
    protected int changedCount;
    protected int removedCount;

    /**
     * Rows are ordered by their natural order, so T must be Comparable.
     */
    public DbMergerDelegate(Dao<T, ID> dao) {
        this(dao, new NaturalComparator<T>());
    }

    public DbMergerDelegate(Dao<T, ID> dao, Comparator<T> comparator) {
        this.dao = dao;
        this.comparator = comparator;
    }

    public Dao<T, ID> getDao() {
        return dao;
    }

    @Override
    public Comparator<T> getComparator() {
        return comparator;
    }

    /**
     * The stored rows that a chunk from first to last may cover.
     */
    protected abstract PreparedQuery<T> createQuery(QueryBuilder<T, ID> builder, T first, T last, List<T> items)
            throws SQLException;

    /**
     * Copies the fresh item's fields onto its stored row.
     */
    public abstract void mapFrom(T from, T to);

    /**
     * Rows are Identifiers keyed by their ids.
     */
    @Override
    @SuppressWarnings("unchecked")
    public K getKey(T item) {
        return (K) ((Identifier<?>) item).getId();
    }

    /**
     * No id bounds unless the subclass holds them.
     */
    @Override
    public K getStartId() {
        return null;
    }

    @Override
    public K getEndId() {
        return null;
    }

    @Override
    public List<T> loadRange(T first, T last, List<T> items) {
        try {
            List<T> loaded = dao.query(createQuery(dao.queryBuilder(), first, last, items));
            return filterMerged(first, last, loaded);
        } catch (SQLException e) {
            throw new IllegalStateException("Unable to load the stored range", e);
        }
    }

    /**
     * Ranging by ids needs a subclass that holds them.
     */
    @Override
    public List<T> loadRange(K startId, K endId) {
        throw new UnsupportedOperationException("No id range in " + getClass().getName());
    }

    /**
     * Keeps the loaded rows that sort from upper to bottom, both included.
     */
    public List<T> filterMerged(T upper, T bottom, List<T> loadedRange) {
        List<T> filtered = new ArrayList<>();
        for (T item : loadedRange) {
            if (comparator.compare(upper, item) <= 0 && comparator.compare(item, bottom) <= 0) {
                filtered.add(item);
            }
        }
        return filtered;
    }

    @Override
    public long countDataset() {
        try {
            return dao.countOf();
        } catch (SQLException e) {
            LOG.e("Unable to count rows", e);
        }
        return 0;
    }

    @Override
    public void onMergeStarted() {
        insertedCount = 0;
        changedCount = 0;
        removedCount = 0;
    }

    @Override
    public void insertItem(T item, int index) {
        try {
            dao.create(item);
            insertedCount++;
        } catch (SQLException e) {
            throw new IllegalStateException("Can't create element", e);
        }
    }

    /**
     * The fresh item is copied onto the stored row, which is written back.
     */
    @Override
    public void updateItem(T item, T dbItem, int index) {
        mapFrom(item, dbItem);
        try {
            dao.update(dbItem);
            changedCount++;
        } catch (SQLException e) {
            throw new IllegalStateException("Can't update element", e);
        }
    }

    @Override
    public void onElementsDeleted(List<T> elements, int index) {
        for (T element : elements) {
            removeElement(element, index);
        }
    }

    public void removeElement(T element, int index) {
        try {
            dao.delete(element);
            removedCount++;
        } catch (SQLException e) {
            LOG.e("Unable to remove " + element, e);
        }
    }

    /**
     * Removes the rows that sort ahead of top among those that createQuery selects.
     */
    @Override
    public int removeTopTail(T top) {
        return removeWhere(top, -1);
    }

    /**
     * Removes the rows that sort after bottom among those that createQuery selects.
     */
    @Override
    public int removeBottomTail(T bottom) {
        return removeWhere(bottom, 1);
    }

    private int removeWhere(T bound, int side) {
        int removed = 0;
        try {
            List<T> rows = dao.query(createQuery(dao.queryBuilder(), bound, bound, Collections.<T>emptyList()));
            List<T> toRemove = new ArrayList<>();
            for (T row : rows) {
                if (bound == null || Integer.signum(comparator.compare(row, bound)) == side) {
                    toRemove.add(row);
                }
            }
            removed = toRemove.isEmpty() ? 0 : dao.delete(toRemove);
        } catch (SQLException e) {
            LOG.e("Unable to remove tail", e);
        }
        removedCount += removed;
        return removed;
    }

    @Override
    public int removeTopById(K id) {
        throw new UnsupportedOperationException("No id range in " + getClass().getName());
    }

    @Override
    public int removeBottomById(K id) {
        throw new UnsupportedOperationException("No id range in " + getClass().getName());
    }

    @Override
    public int removeDelta(K startId, K endId, boolean gte) {
        throw new UnsupportedOperationException("No id range in " + getClass().getName());
    }

    @Override
    public void onNewElements(List<T> newElements) {
        LOG.d(newElements.size() + " new elements");
    }

    @Override
    public void onMergeCompleted() {
        LOG.d("merge completed: inserted " + insertedCount + ", changed " + changedCount + ", removed "
                + removedCount);
    }

    @Override
    public boolean isChanged() {
        return insertedCount != 0 || changedCount != 0 || removedCount != 0;
    }

    private static class NaturalComparator<T> implements Comparator<T> {
        @Override
        @SuppressWarnings("unchecked")
        public int compare(T o1, T o2) {
            return ((Comparable<T>) o1).compareTo(o2);
        }
    }
}
