package ru.pelraro.portal.kit.config.search

import java.util.Date

/** Opens the host application's pickers of the search filters (dates, folder, transaction). */
interface SingleSearchNavigator {

    /** Opens the period picker on the range picked last (null ends for none). */
    fun showDateSelectionDialog(beginDate: Date?, endDate: Date?, onSelected: (Date, Date) -> Unit)

    fun showFolderSelectionDialog(onSelected: (Long, String) -> Unit)
}
