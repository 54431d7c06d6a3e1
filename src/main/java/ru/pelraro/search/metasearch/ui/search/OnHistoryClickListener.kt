package ru.pelraro.search.metasearch.ui.search

/**
 * Clicks on a history row: the row itself, or its delete button.
 */
interface OnHistoryClickListener {

    fun onHistoryClick(history: SearchResultUi.History, position: Int)

    fun onHistoryDeleteClick(history: SearchResultUi.History, position: Int)
}
