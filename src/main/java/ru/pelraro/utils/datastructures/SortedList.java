package ru.pelraro.utils.datastructures;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

/**
 * A List class that maintains sort order.
 * <p/>
 * When an element is added to the list, it is automatically inserted in the
 * correct position.
 */
public class SortedList<T extends Comparable<T>> extends ArrayList<T> {
    private static final long serialVersionUID = 405357415340020344L;
    private final Comparator<T> mComparator;

    /**
     * Creates a new SortedList with a natural order comparator - the object items must be comparable
     */
    public SortedList() {
        mComparator = new NaturalOrderComparator<>();
    }

    /**
     * Add all item in collection to list
     *
     * @see ArrayList#ArrayList(Collection)
     */
    public SortedList(Collection<? extends T> collection) {
        super(collection);
        mComparator = new NaturalOrderComparator<>();
        Collections.sort(this, mComparator);
    }

    /**
     * Creates a new SortedList with a comparator
     *
     * @param comparator Comparator of type T
     */
    public SortedList(Comparator<T> comparator) {
        mComparator = comparator;
    }

    /**
     * When the key is absent, binarySearch returns -(insertion point) - 1, and ~index turns that
     * into the insertion point. For a duplicate, the new item goes at the matched index, ahead of
     * that match.
     */
    private int insertSorted(T item) {
        int index = binarySearch(item);
        if (index < 0) {
            index = ~index;
        }
        // super.add places the item at the given index and does not re-enter the sorted add.
        super.add(index, item);
        return index;
    }

    @Override
    public boolean add(T item) {
        insertSorted(item);
        return true;
    }

    /**
     * @param key key to search
     * @return index of found or index of insertion position, see {@link java.util.Collections#binarySearch} for details
     */
    public int binarySearch(T key) {
        //a little optimization for fast rejecting
        if (!isEmpty() && mComparator.compare(get(size() - 1), key) < 0) {
            // This is the not-found code for inserting at the end. With size 4 it is -5, and ~(-5)
            // gives 4.
            return -1 - size();
        }

        return Collections.binarySearch(this, key, mComparator);
    }

    /**
     * Insert item into correct location in list and return index
     *
     * @param item Item to insert
     * @return Index where item was inserted
     */
    public int insert(T item) {
        return insertSorted(item);
    }

    /**
     * This widens ArrayList's protected removeRange to public.
     */
    @Override
    public void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
    }
}
