package ru.pelraro.search.metasearch.ui.mailfilters

import ru.pelraro.ui.advancedfiltersview.AdvancedFiltersView

/**
 * The host app's part of the advanced mail filters: whether dates and folders can be picked, and
 * its dialogs that pick them.
 */
interface AdvancedMailFiltersCallback {

    fun isDateSelectionAvailable(): Boolean

    fun isFolderSelectionAvailable(): Boolean

    /** The folders a search can be narrowed to. */
    fun folders(): List<AdvancedFiltersView.FolderData>

    /** The transaction categories a search can be narrowed to. */
    fun transactionCategories(): List<AdvancedFiltersView.TransactionData>

    fun showFolderSelectionDialog(onSelected: (AdvancedFiltersView.FolderData) -> Unit)

    /** Opens the date picker on [selectedDatesRange], the range picked last (null for none). */
    fun showDateSelectionDialog(
        selectedDatesRange: AdvancedFiltersView.DatesRange?,
        onSelected: (AdvancedFiltersView.DatesRange) -> Unit
    )
}
