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
}
