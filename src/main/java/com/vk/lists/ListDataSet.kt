/*
 * Keeps the items in an ArrayList and wraps every change between a pre-notification and a
 * post-notification inherited from BaseListDataSet. Single-item and single-range helpers funnel
 * into insertItemAt, insertRangeAt, updateItemAt and removeItemAt. Lookups by item go through the
 * list's own indexOf, and lookups by filter through ListsUtil.indexOf. An update or removal whose
 * lookup finds no match reaches updateItemAt or removeItemAt with a negative index and changes
 * nothing.
 */
package com.vk.lists

/**
 * A data set over a plain list: each change is announced to the premature observers before the
 * list changes and to the regular observers after.
 */
open class ListDataSet<T> : BaseListDataSet<T>() {

    /**
     * Changing this list directly sends no notification; only the methods below announce changes.
     */
    val list: ArrayList<T> = ArrayList()

    override fun size(): Int = list.size

    override fun getItemAt(position: Int): T = list[position]

    override fun getList(): List<T> = list

    /**
     * A null list empties the data set.
     */
    override fun setItems(items: List<T>?) {
        notifyDataSetPreChanged()
        list.clear()
        if (items != null) {
            list.addAll(items)
        }
        notifyDataSetChanged()
    }

    /**
     * The new items go after the present ones and are announced as one inserted range.
     */
    override fun appendItems(items: List<T>?) {
        if (items.isNullOrEmpty()) return
        // The start is read before the add, so appending 2 items to 3 announces positions 3 and 4
        // as (3, 2).
        val start = list.size
        notifyItemRangePreInserted(start, items.size)
        list.addAll(items)
        notifyItemRangeInserted(start, items.size)
    }

    override fun clear() {
        notifyDataSetPreChanged()
        list.clear()
        notifyDataSetChanged()
    }

    override fun contains(item: T): Boolean = list.contains(item)

    /**
     * A negative index from the filter lookup counts as no match.
     */
    override fun contains(filter: (T) -> Boolean): Boolean = indexOf(filter) >= 0

    override fun indexOf(item: T): Int = list.indexOf(item)

    override fun indexOf(filter: (T) -> Boolean): Int = ListsUtil.indexOf(list, filter)

    override fun findItem(filter: (T) -> Boolean): T? {
        val index = indexOf(filter)
        return if (index >= 0) list[index] else null
    }

    override fun appendItem(item: T) {
        insertItemAt(list.size, item)
    }

    override fun prependItem(item: T) {
        insertItemAt(0, item)
    }

    override fun prependItems(items: List<T>?) {
        insertRangeAt(0, items)
    }

    override fun insertItemAt(position: Int, item: T) {
        notifyItemPreInserted(position)
        list.add(position, item)
        notifyItemInserted(position)
    }

    override fun insertRangeAt(position: Int, items: List<T>?) {
        if (items.isNullOrEmpty()) return
        notifyItemRangePreInserted(position, items.size)
        list.addAll(position, items)
        notifyItemRangeInserted(position, items.size)
    }

    override fun updateItem(itemToUpdate: T, newItem: T) {
        // List.indexOf returns -1 when the item is absent, which updateItemAt ignores.
        updateItemAt(list.indexOf(itemToUpdate), newItem)
    }

    override fun updateItem(itemToUpdate: T, itemModification: (T) -> T) {
        // Goes through the filter overload, so only the first matching item is changed.
        updateItem(ListsUtil.createItemFilter(itemToUpdate), itemModification)
    }

    override fun updateItem(filter: (T) -> Boolean, newItem: T) {
        updateItemAt(indexOf(filter), newItem)
    }

    override fun updateItem(filter: (T) -> Boolean, itemModification: (T) -> T) {
        val index = indexOf(filter)
        if (index >= 0) {
            // The modification gets the current item, and it is not called when nothing matches.
            updateItemAt(index, itemModification(list[index]))
        }
    }

    override fun updateItems(filter: (T) -> Boolean, itemModification: (T) -> T) {
        // Each match sends its own pre and post change pair; the size does not change during the
        // loop.
        for (index in 0 until list.size) {
            if (filter(list[index])) {
                updateItemAt(index, itemModification(list[index]))
            }
        }
    }

    /**
     * A negative position, such as -1 from a failed indexOf, is a no-op.
     */
    override fun updateItemAt(position: Int, item: T) {
        if (position < 0) return
        notifyItemPreChanged(position)
        list[position] = item
        notifyItemChanged(position)
    }

    override fun updateRangeAt(position: Int, items: List<T>?) {
        if (items.isNullOrEmpty()) return
        // Positions position through position + size - 1 must already exist; otherwise the set
        // throws after the pre-notification has gone out.
        notifyItemRangePreChanged(position, items.size)
        for (i in items.indices) {
            list[position + i] = items[i]
        }
        notifyItemRangeChanged(position, items.size)
    }

    override fun removeItem(itemToRemove: T) {
        removeItemAt(list.indexOf(itemToRemove))
    }

    override fun removeItem(filter: (T) -> Boolean) {
        removeItemAt(indexOf(filter))
    }

    /**
     * A negative position, such as -1 from a failed indexOf, is a no-op.
     */
    override fun removeItemAt(position: Int) {
        if (position < 0) return
        notifyItemPreRemoved(position)
        list.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun removeRangeAt(position: Int, count: Int) {
        notifyItemRangePreRemoved(position, count)
        // Removes the indices from position up to but not including position + count, so (2, 3)
        // removes 2, 3 and 4.
        list.subList(position, position + count).clear()
        notifyItemRangeRemoved(position, count)
    }

    override fun moveItem(fromPosition: Int, toPosition: Int) {
        notifyItemPreMoved(fromPosition, toPosition)
        // toPosition is counted in the list after the removal: moving 0 to 2 in [a, b, c, d] gives
        // [b, c, a, d].
        list.add(toPosition, list.removeAt(fromPosition))
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun forEach(action: (T) -> Unit) {
        // The bound is read once, so the action must not add or remove items.
        for (index in 0 until list.size) {
            action(list[index])
        }
    }

    override fun forEachIndexed(action: (Int, T) -> Unit) {
        for (index in 0 until list.size) {
            action(index, list[index])
        }
    }
}
