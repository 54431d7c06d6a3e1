/*
 * Keeps the data set ordered in an androidx SortedList and passes the list's change events on to
 * the inherited item-range notifications. Subclasses supply compareItems, areItemsTheSame and
 * areContentsTheSame, and the callback forwards to them, so SortedList decides both where each
 * item sits and which stored item a lookup matches. Position-based inserts still go through add,
 * while range updates, range removals and moves throw. Full replacement and single updates run
 * inside batched updates, so their notifications are sent together.
 */
package com.vk.lists

import androidx.recyclerview.widget.SortedList

abstract class SortedListDataSet<T>(klass: Class<T>, defaultCapacity: Int = 10) : BaseListDataSet<T>() {

    /**
     * Built in the property initializer, so the callback exists before any subclass code runs; its
     * forwarding methods are only called once items are added or looked up.
     */
    protected val sortedList: SortedList<T> = SortedList(klass, createCallback(), defaultCapacity)

    private fun createCallback(): SortedList.Callback<T> =
        object : SortedList.Callback<T>() {
            override fun areContentsTheSame(oldItem: T, newItem: T): Boolean =
                this@SortedListDataSet.areContentsTheSame(oldItem, newItem)

            override fun areItemsTheSame(item1: T, item2: T): Boolean =
                this@SortedListDataSet.areItemsTheSame(item1, item2)

            override fun compare(o1: T, o2: T): Int = this@SortedListDataSet.compareItems(o1, o2)

            override fun onChanged(position: Int, count: Int) {
                notifyItemRangeChanged(position, count)
            }

            override fun onInserted(position: Int, count: Int) {
                notifyItemRangeInserted(position, count)
            }

            override fun onMoved(fromPosition: Int, toPosition: Int) {
                notifyItemMoved(fromPosition, toPosition)
            }

            override fun onRemoved(position: Int, count: Int) {
                notifyItemRangeRemoved(position, count)
            }
        }

    /**
     * Sets the order, and SortedList's binary search also uses it in indexOf and remove, so two
     * items that compare as 0 are then told apart by areItemsTheSame.
     */
    abstract fun compareItems(o1: T, o2: T): Int

    abstract fun areItemsTheSame(item1: T?, item2: T?): Boolean

    abstract fun areContentsTheSame(oldItem: T?, newItem: T?): Boolean

    /**
     * SortedList.indexOf gives -1 when no stored item matches, so contains returns false.
     */
    override fun contains(item: T): Boolean = sortedList.indexOf(item) != -1

    override fun indexOf(item: T): Int = sortedList.indexOf(item)

    override fun size(): Int = sortedList.size()

    /**
     * Copies into a new list sized to fit, so changes the caller makes to it don't reach
     * sortedList.
     */
    override fun getList(): ArrayList<T> {
        val items = ArrayList<T>(sortedList.size())
        for (i in 0 until sortedList.size()) {
            items.add(sortedList[i])
        }
        return items
    }

    /**
     * A null list leaves the data untouched; clear and addAll share one batch, so their
     * notifications go out together at endBatchedUpdates.
     */
    override fun setItems(items: List<T>?) {
        if (null == items) return

        sortedList.apply {
            beginBatchedUpdates()
            clear()
            addAll(items)
            endBatchedUpdates()
        }
    }

    /**
     * Order comes only from compareItems, so appending, prepending and inserting all call add and
     * end up at the same sorted place.
     */
    override fun appendItem(item: T) {
        sortedList.add(item)
    }

    override fun appendItems(items: List<T>?) {
        if (null == items) return
        sortedList.addAll(items)
    }

    override fun prependItem(item: T) {
        sortedList.add(item)
    }

    override fun prependItems(items: List<T>?) {
        if (null == items) return

        sortedList.addAll(items)
    }

    /**
     * position is ignored for the same reason.
     */
    override fun insertItemAt(position: Int, item: T) {
        sortedList.add(item)
    }

    override fun insertRangeAt(position: Int, items: List<T>?) {
        if (null == items) return
        sortedList.addAll(items)
    }

    /**
     * If itemToUpdate isn't found, the index is -1 and updateItemAt returns without a change.
     */
    override fun updateItem(itemToUpdate: T, newItem: T) {
        updateItemAt(sortedList.indexOf(itemToUpdate), newItem)
    }

    override fun updateItem(itemToUpdate: T, itemModification: (T) -> T) {
        updateItem(ListsUtil.createItemFilter(itemToUpdate), itemModification)
    }

    override fun updateItem(filter: (T) -> Boolean, newItem: T) {
        val index = ListsUtil.indexOf(sortedList, filter)
        if (index >= 0) {
            updateItemAt(index, newItem)
        }
    }

    override fun updateItem(filter: (T) -> Boolean, itemModification: (T) -> T) {
        val index = ListsUtil.indexOf(sortedList, filter)
        if (index >= 0) {
            updateItemAt(index, itemModification(sortedList[index]))
        }
    }

    /**
     * SortedList.updateItemAt replaces the item and moves it if it now sorts elsewhere, reporting
     * onChanged and onMoved through the callback.
     */
    override fun updateItemAt(position: Int, item: T) {
        if (position < 0) return

        sortedList.apply {
            beginBatchedUpdates()
            updateItemAt(position, item)
            endBatchedUpdates()
        }
    }

    /**
     * Throws on every call, as do removeRangeAt and moveItem.
     */
    override fun updateRangeAt(position: Int, items: List<T>?) {
        throw UnsupportedOperationException()
    }

    override fun removeItem(itemToRemove: T) {
        removeItem(ListsUtil.createItemFilter(itemToRemove))
    }

    /**
     * A filter with no match yields a negative index, which removeItemAt's guard ignores.
     */
    override fun removeItem(filter: (T) -> Boolean) {
        removeItemAt(ListsUtil.indexOf(sortedList, filter))
    }

    override fun removeItemAt(position: Int) {
        if (position < 0) return
        sortedList.removeItemAt(position)
    }

    override fun removeRangeAt(position: Int, count: Int) {
        throw UnsupportedOperationException()
    }

    override fun moveItem(fromPosition: Int, toPosition: Int) {
        throw UnsupportedOperationException()
    }

    override fun forEach(action: (T) -> Unit) {
        for(index in 0 until sortedList.size()) {
            action(sortedList[index])
        }
    }

    override fun forEachIndexed(action: (Int, T) -> Unit) {
        for(index in 0 until sortedList.size()) {
            action(index, sortedList[index])
        }

    }

    override fun contains(filter: (T) -> Boolean): Boolean {
        return (ListsUtil.indexOf(sortedList, filter) >= 0)
    }

    override fun indexOf(filter: (T) -> Boolean): Int {
        return (ListsUtil.indexOf(sortedList, filter))
    }

    override fun updateItems(filter: (T) -> Boolean, itemModification: (T) -> T) {
        TODO("not implemented")
    }

    override fun findItem(filter: (T) -> Boolean): T? {
        val index = ListsUtil.indexOf(sortedList, filter)
        return (if (index >= 0) {
            getItemAt(index)
        } else {
            null
        })
    }

    override fun clear() {
        sortedList.clear()
    }

    /**
     * Rejects positions outside 0 until size with IllegalArgumentException before reading.
     */
    override fun getItemAt(position: Int): T {
        if (position < 0 || position >= sortedList.size()) {
            throw IllegalArgumentException("position should be >= 0 && < sortedList.size")
        }
        return sortedList[position]
    }


}
