/*
 * Declares the operations of a list's item store: reading by position, by equality or by a filter,
 * and writing by setting, appending, prepending, inserting, updating, removing, moving or clearing
 * items. An update names its target either by an existing item or by a filter. It supplies either
 * a new item or a function that maps the old item to its replacement.
 */
package com.vk.lists

/**
 * The items a list shows, in order; changes are announced to the data set's observers.
 */
interface DataSet<T> {

    fun size(): Int

    fun getItemAt(position: Int): T

    fun getList(): List<T>

    fun setItems(items: List<T>?)

    fun appendItems(items: List<T>?)

    fun clear()

    fun contains(item: T): Boolean

    fun contains(filter: (T) -> Boolean): Boolean

    fun indexOf(item: T): Int

    fun indexOf(filter: (T) -> Boolean): Int

    fun findItem(filter: (T) -> Boolean): T?

    fun appendItem(item: T)

    fun prependItem(item: T)

    fun prependItems(items: List<T>?)

    fun insertItemAt(position: Int, item: T)

    fun insertRangeAt(position: Int, items: List<T>?)

    fun updateItem(itemToUpdate: T, newItem: T)

    fun updateItem(itemToUpdate: T, itemModification: (T) -> T)

    fun updateItem(filter: (T) -> Boolean, newItem: T)

    fun updateItem(filter: (T) -> Boolean, itemModification: (T) -> T)

    fun updateItems(filter: (T) -> Boolean, itemModification: (T) -> T)

    fun updateItemAt(position: Int, item: T)

    fun updateRangeAt(position: Int, items: List<T>?)

    fun removeItem(itemToRemove: T)

    fun removeItem(filter: (T) -> Boolean)

    fun removeItemAt(position: Int)

    fun removeRangeAt(position: Int, count: Int)

    fun moveItem(fromPosition: Int, toPosition: Int)

    fun forEach(action: (T) -> Unit)

    fun forEachIndexed(action: (Int, T) -> Unit)
}
