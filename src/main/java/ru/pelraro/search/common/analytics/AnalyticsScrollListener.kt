/*
 * Reports each list item once, the first time it scrolls into view in a RecyclerView with a
 * LinearLayoutManager. initialize must run before any scroll, binding the adapter, key function
 * and an empty seen-set. onScrolled then reads the visible range from the adapter's current list
 * and passes items with unseen keys to onItemVisible.
 */
package ru.pelraro.search.common.analytics

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

abstract class AnalyticsScrollListener<T> : RecyclerView.OnScrollListener() {
    private lateinit var keySelector: (item: T) -> String
    private lateinit var seenKeys: HashSet<String>

    private var adapter: ListAdapter<T, *>? = null

    fun initialize(adapter: ListAdapter<T, *>, keySelector: (item: T) -> String) {
        this.adapter = adapter
        this.keySelector = keySelector
        // Calling initialize again clears the set, so items already reported fire again.
        this.seenKeys = hashSetOf()
    }

    private fun processVisibleItems(firstVisiblePos: Int, lastVisiblePos: Int, items: List<T>) {
        for (position in firstVisiblePos..lastVisiblePos) {
            val item = items[position]
            val key = keySelector(item)

            // Items sharing a key count as one, so only the first of them is reported.
            if (!seenKeys.contains(key)) {
                seenKeys.add(key)
                onItemVisible(item)
            }
        }
    }

    abstract fun onItemVisible(item: T)

    final override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Under any other layout manager, scrolling reports nothing.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePos = layoutManager.findLastVisibleItemPosition()

        if (firstVisiblePos == RecyclerView.NO_POSITION ||
            lastVisiblePos == RecyclerView.NO_POSITION) return

        val currentList = adapter?.currentList ?: error("Set adapter after initialization")

        processVisibleItems(firstVisiblePos, lastVisiblePos, items = currentList)
    }
}
