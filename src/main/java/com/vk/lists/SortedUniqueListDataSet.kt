/*
 * Stored items that match an incoming one are removed before it is added, so adding an item again
 * replaces the stored copy. Bulk adds also drop duplicates through a HashSet, by equals and
 * hashCode, and each call runs in one batch. Append, prepend and insert all route to prependItem
 * or prependItems.
 */
package com.vk.lists

import java.util.HashSet

/**
 * Набор данных отсортированный и уникальный с механизмом эмитинга NotifyDataSetChanges
 */
abstract class SortedUniqueListDataSet<T>(klass: Class<T>, defaultCapacity: Int = 10) :
    SortedListDataSet<T>(klass, defaultCapacity) {

    override fun setItems(items: List<T>?) {
        if (null == items) return

        sortedList.apply {
            beginBatchedUpdates()
            clear()
            addAll(HashSet(items))
            endBatchedUpdates()
        }
    }

    override fun updateItemAt(position: Int, item: T) {
        if (position < 0) return

        sortedList.apply {
            beginBatchedUpdates()
            val index = indexOf(item)
            if (index != position) {
                remove(item)
            }
            // Removing an entry that sat before position shifts the target down by one. For
            // example, an item found at 2 with position 5 is removed and then updated at 4, and if
            // the item is not found the index is -1 and position is used as is.
            updateItemAt(if (index in 0 until position) position - 1 else position, item)
            endBatchedUpdates()
        }
    }

    override fun appendItem(item: T) {
        prependItem(item)
    }

    override fun appendItems(items: List<T>?) {
        prependItems(items)
    }

    override fun prependItem(item: T) {
        sortedList.apply {
            beginBatchedUpdates()
            remove(item)
            add(item)
            endBatchedUpdates()
        }
    }

    override fun prependItems(items: List<T>?) {
        if (null == items) return

        sortedList.apply {
            beginBatchedUpdates()
            for (item in items) {
                remove(item)
            }
            addAll(HashSet(items))
            endBatchedUpdates()
        }
    }

    override fun insertItemAt(position: Int, item: T) {
        appendItem(item)
    }

    override fun insertRangeAt(position: Int, items: List<T>?) {
        prependItems(items)
    }

}
