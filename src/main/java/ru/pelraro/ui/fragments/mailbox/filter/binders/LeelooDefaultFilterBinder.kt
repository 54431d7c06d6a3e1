package ru.pelraro.ui.fragments.mailbox.filter.binders

import android.util.TypedValue
import android.widget.TextView
import ru.pelraro.ui.fragments.mailbox.filter.FilterUtils
import ru.pelraro.ui.fragments.mailbox.filter.configuration.FilterConfiguration
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration

/**
 * Binds with the toolbar's colours and the spinner's text size: the closed spinner reads
 * "Folder: Filter" once a filter is applied, the drop-down row shows the filter's icon beside its
 * title.
 */
class LeelooDefaultFilterBinder(private val toolbarConfiguration: ToolbarConfiguration) : FilterBinder {

    override fun bindSelected(view: TextView, folderName: String?, configuration: FilterConfiguration) {
        val filterTitle = view.context.getString(configuration.getTitle())
        view.text = when {
            FilterUtils.isDefaultFilter(configuration.getFilter()) -> folderName ?: filterTitle
            folderName == null -> filterTitle
            else -> "$folderName: $filterTitle"
        }
        view.setTextColor(toolbarConfiguration.textColor)
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, toolbarConfiguration.filterSpinnerTextSize)
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
    }

    override fun bindDropDown(view: TextView, configuration: FilterConfiguration) {
        view.setText(configuration.getTitle())
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(configuration.getIcon(), 0, 0, 0)
    }
}
