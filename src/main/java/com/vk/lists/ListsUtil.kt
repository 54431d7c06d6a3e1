/*
 * Helpers for finding the first element that matches a predicate in a List or a SortedList.
 */
package com.vk.lists

import androidx.recyclerview.widget.SortedList

object ListsUtil {

    /**
     * The filter compares with equals, so a null item matches only null elements.
     */
    @Suppress("UNUSED")
    fun <T> createItemFilter(item: T?): (T) -> Boolean {
        return { it == item }
    }

    /**
     * Returns the index of the first match, or -1 when nothing matches or the list is empty.
     */
    @Suppress("UNUSED")
    fun <T> indexOf(list: SortedList<T>, filter: (T) -> Boolean): Int {
        var index = -1
        val n = list.size()
        for (i in 0 until n) {
            if (filter.invoke(list[i])) {
                index = i
                break
            }
        }

        return index
    }

    @Suppress("UNUSED")
    fun <T> indexOf(list: List<T>, filter: (T) -> Boolean): Int {
        var index = -1
        val n = list.size
        for (i in 0 until n) {
            if (filter.invoke(list[i])) {
                index = i
                break
            }
        }

        return index
    }
}
