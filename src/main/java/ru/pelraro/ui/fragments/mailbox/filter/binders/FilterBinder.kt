package ru.pelraro.ui.fragments.mailbox.filter.binders

import android.widget.TextView
import ru.pelraro.ui.fragments.mailbox.filter.configuration.FilterConfiguration

/**
 * Shows a filter in the toolbar's filter spinner: the closed spinner (the folder's name, and the
 * filter's title when one is applied) and a row of the drop-down list.
 */
interface FilterBinder {

    fun bindSelected(view: TextView, folderName: String?, configuration: FilterConfiguration)

    fun bindDropDown(view: TextView, configuration: FilterConfiguration)
}
