/*
 * Backs the toolbar spinner with a fixed list of filter configurations built once from the toolbar
 * configuration. The adapter keeps two pieces of state: filterPosition, an index into that list
 * that getCurrentFilter, isFilterApplied and resetFilters all read or write, and the current
 * folder. Each setter calls notifyDataSetChanged so the spinner redraws with the new folder or
 * filter. The closed spinner renders the folder name through the selected configuration's binder;
 * drop-down rows render only their configuration.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.ui.fragments.mailbox.filter.Filter
import ru.pelraro.ui.fragments.mailbox.filter.MailboxFolderNameProviderImpl
import ru.pelraro.ui.fragments.mailbox.filter.configuration.AnimatedEmptyStateFilterConfigurationCreator
import ru.pelraro.ui.fragments.mailbox.filter.configuration.FilterConfiguration
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration

/**
 * Adapter of the toolbar's filter spinner over the current folder: the closed spinner shows the
 * folder with the applied filter, the drop-down lists the filters. Position 0 is the unfiltered
 * folder.
 */
class MailListFiltersAdapterImpl(
    context: Context?,
    private var folder: MailBoxFolder,
    toolbarConfiguration: ToolbarConfiguration
) : BaseAdapter(), MailListFiltersAdapter {

    /**
     * The !! throws at construction when the context is null, so every later use can rely on a
     * non-null context.
     */
    private val context: Context = context!!

    /**
     * Created once, so the count and the meaning of each position never change. filterPosition
     * must stay between 0 and size - 1; otherwise getCurrentFilter throws
     * IndexOutOfBoundsException.
     */
    private val configurations: List<FilterConfiguration> =
        AnimatedEmptyStateFilterConfigurationCreator(toolbarConfiguration).create()

    private val folderNameProvider = MailboxFolderNameProviderImpl(this.context)

    private var filterPosition = 0

    fun getFolder(): MailBoxFolder = folder

    fun getDropDownWidth(): Int = context.resources.getDimensionPixelSize(R.dimen.mail_list_filter_dropdown_width)

    /**
     * Read by the spinner's owner to keep its selection in step with this adapter.
     */
    override fun getFilterPosition(): Int = filterPosition

    override fun setFilterPosition(filterPosition: Int) {
        this.filterPosition = filterPosition
        notifyDataSetChanged()
    }

    override fun selectFolder(folder: MailBoxFolder) {
        this.folder = folder
        notifyDataSetChanged()
    }

    /**
     * Reads the filter at the stored position, not the spinner's own selection.
     */
    override fun getCurrentFilter(): Filter = configurations[filterPosition].getFilter()

    override fun resetFilters() {
        setFilterPosition(0)
    }

    /**
     * Position 0 counts as no filter, which is the position resetFilters restores.
     */
    override fun isFilterApplied(): Boolean = filterPosition != 0

    override fun refresh() {
        notifyDataSetChanged()
    }

    override fun getCount(): Int = configurations.size

    override fun getItem(position: Int): Filter = configurations[position].getFilter()

    /**
     * Rows never move, so the position serves as a stable id.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = (convertView ?: inflate(android.R.layout.simple_spinner_item, parent)) as TextView
        val configuration = configurations[position]
        // The provider's name for the folder id wins; when it returns null, the folder's own name
        // is used.
        configuration.getBinder().bindSelected(view, folderNameProvider.getFolderName(folder.id) ?: folder.name, configuration)
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = (convertView ?: inflate(android.R.layout.simple_spinner_dropdown_item, parent)) as TextView
        val configuration = configurations[position]
        configuration.getBinder().bindDropDown(view, configuration)
        return view
    }

    private fun inflate(layout: Int, parent: ViewGroup): View =
        LayoutInflater.from(context).inflate(layout, parent, false)
}
