/*
 * Checks that the sorted data sets order items by compareItems whatever index or method adds them,
 * and that the unique variant keeps one copy of equal items. Two small Int subclasses supply
 * ascending order and plain equality for both identity and contents. Each test builds its own
 * instance, so no state carries between tests.
 */
package com.vk.lists

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Sorted data sets place items by compareItems, whatever position or order they are given in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SortedListDataSetTest {

    /**
     * Int::class.javaObjectType passes java.lang.Integer rather than the primitive int class,
     * matching the boxed Int items the generic set holds.
     */
    private class Numbers : SortedListDataSet<Int>(Int::class.javaObjectType) {
        override fun compareItems(o1: Int, o2: Int): Int = o1.compareTo(o2)
        override fun areItemsTheSame(item1: Int?, item2: Int?): Boolean = item1 == item2
        override fun areContentsTheSame(oldItem: Int?, newItem: Int?): Boolean = oldItem == newItem
    }

    private class UniqueNumbers : SortedUniqueListDataSet<Int>(Int::class.javaObjectType) {
        override fun compareItems(o1: Int, o2: Int): Int = o1.compareTo(o2)
        override fun areItemsTheSame(item1: Int?, item2: Int?): Boolean = item1 == item2
        override fun areContentsTheSame(oldItem: Int?, newItem: Int?): Boolean = oldItem == newItem
    }

    @Test
    fun keepsItemsInSortOrder() {
        val dataSet = Numbers()
        dataSet.setItems(listOf(5, 1, 3))
        // Index 0 is asked for, yet the expected list places 4 between 1 and 5, so the sort
        // decides the position and the index does not.
        dataSet.insertItemAt(0, 4)
        dataSet.prependItem(9)
        dataSet.removeItem { it == 3 }

        // Traced: setItems gives [1, 3, 5], inserting 4 gives [1, 3, 4, 5], prepending 9 gives [1,
        // 3, 4, 5, 9], removing 3 gives [1, 4, 5, 9], where 5 sits at index 2.
        assertEquals(listOf(1, 4, 5, 9), dataSet.getList())
        assertEquals(2, dataSet.indexOf(5))
    }

    @Test
    fun uniqueDataSetDropsRepeats() {
        val dataSet = UniqueNumbers()
        dataSet.setItems(listOf(2, 7, 2))
        // The second 2 from setItems and the 7 that is already present are both dropped, and 1 is
        // sorted to the front.
        dataSet.appendItems(listOf(7, 1))

        assertEquals(listOf(1, 2, 7), dataSet.getList())
    }

    @Test
    fun uniqueUpdateWithAnItemStoredEarlierKeepsOneCopy() {
        val dataSet = UniqueNumbers()
        dataSet.setItems(listOf(1, 2, 3))
        // Replacing 3 at index 2 with 1, which is already at index 0, is expected to leave a
        // single 1 rather than [1, 2, 1] or [1, 1, 2].
        dataSet.updateItemAt(2, 1)

        assertEquals(listOf(1, 2), dataSet.getList())
    }
}
