/*
 * Contract for an adapter that keeps the mail list's filter selection by position, selects a
 * folder, and reports, resets or refreshes the current filter.
 */
package ru.pelraro.ui.fragments.adapter

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.ui.fragments.mailbox.filter.Filter

interface MailListFiltersAdapter {
    fun getFilterPosition(): Int
    fun setFilterPosition(filterPosition: Int)
    fun selectFolder(folder: MailBoxFolder)
    fun getCurrentFilter(): Filter
    fun resetFilters()
    fun isFilterApplied(): Boolean
    fun refresh()
}
