package ru.pelraro.search.metasearch.data.model

import ru.pelraro.search.metasearch.ui.search.SearchAdapter
import ru.pelraro.search.metasearch.ui.search.SearchResultUi

/**
 * The search list as the letters' selection sees it: its rows, and a way to redraw one row.
 */
internal class MailMultiselectModel(private val adapter: SearchAdapter) {

    fun items(): List<SearchResultUi> = adapter.currentList

    fun notifyItemChanged(position: Int) {
        adapter.notifyItemChanged(position)
    }

    fun notifyAllChanged() {
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }
}
