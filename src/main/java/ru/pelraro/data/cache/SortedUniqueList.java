/*
 * Keeps an ArrayList in ascending natural order with no duplicates. add inserts at the
 * binary-search position and rejects nulls and elements that compare equal to one already present;
 * contains and remove find elements by binary search. The positional add and set pass straight to
 * ArrayList, so callers using them must keep the order themselves.
 */
package ru.pelraro.data.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class SortedUniqueList<T extends Comparable<T>> extends ArrayList<T> implements Copyable<SortedUniqueList<T>> {

	public SortedUniqueList() {
		super();
	}

	public SortedUniqueList(Collection<T> collection) {
		super();

		for (T item : collection) {
			add(item);
		}
	}

	@Override
	public void add(int index, T object) {
		super.add(index, object);
	}

	@Override
	public boolean add(T object) {
		if (object == null) {
			return false;
		}

		// Example: in [1, 3, 5], adding 4 makes the search return -3, and ~(-3) = 2 is the
		// insertion index.
		int binnarySearch = Collections.binarySearch(this, object);
		if (binnarySearch < 0) {
			super.add(~binnarySearch, object);
			return true;
		}
		return false;
	}

	/**
	 * Returns true even when every item was rejected.
	 */
	@Override
	public boolean addAll(Collection<? extends T> collection) {
		for (T item : collection) {
			add(item);
		}

		return true;
	}

	@Override
	public boolean contains(Object object) {
		if (object == null) {
			return false;
		}
		return Collections.binarySearch(this, (T) object) >= 0;
	}

	@Override
	public SortedUniqueList<T> copy() {
		return new SortedUniqueList<>(this);
	}

	@Override
	public boolean remove(Object object) {
		if (object == null) {
			return false;
		}

		int binnarySearch = Collections.binarySearch(this, (T) object);
		if (binnarySearch >= 0) {
			super.remove(binnarySearch);
			return true;
		}
		return false;
	}

    /**
     * Removes each element whose evaluated id is in ids, working through the iterator so the
     * remaining order is kept.
     */
    public <K> boolean removeById(Collection<K> ids, Evaluator<K, T> evaluator) {
        boolean result = false;
        Iterator<T> iterator = iterator();
        while (iterator.hasNext()) {
            T next = iterator.next();
            K apply = evaluator.evaluate(next);
            if (ids.contains(apply)) {
                iterator.remove();
                result = true;
            }
        }
		return result;
	}

	@Override
	public T set(int index, T object) {
		return super.set(index, object);
	}

    interface Evaluator<K, T> {
        K evaluate(T input);
    }
}
