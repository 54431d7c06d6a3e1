/*
 * Shows the search rows in a list adapter that hands view types, holder creation and binding to
 * holderProvider, so a new kind of row needs only its holder registered there. Updates are diffed:
 * a letter keeps its row by id, and every other row keeps it only while it stays equal.
 */
package ru.pelraro.search.metasearch.ui.search

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolder
import ru.pelraro.search.common.ui.recycler.adapter.ViewHolderProvider

/**
 * The search list: each row is drawn by the view holder registered for its class in [holderProvider].
 */
internal class SearchAdapter(
    private val holderProvider: ViewHolderProvider
) : ListAdapter<SearchResultUi, BaseViewHolder<*>>(DIFF) {

    /**
     * The provider turns the row into an int, and that same int comes back as viewType in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = holderProvider.getViewType(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> =
        holderProvider.createViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        holderProvider.bindViewHolder(holder, getItem(position))
    }

    private companion object {

        val DIFF = object : DiffUtil.ItemCallback<SearchResultUi>() {

            // a letter stays the same row while its contents change
            override fun areItemsTheSame(oldItem: SearchResultUi, newItem: SearchResultUi): Boolean =
                if (oldItem is SearchResultUi.MailLetter && newItem is SearchResultUi.MailLetter) {
                    oldItem.id == newItem.id
                } else {
                    // Here a changed row, such as a History whose isLoading flips, counts as
                    // removed and inserted rather than changed.
                    oldItem == newItem
                }

            override fun areContentsTheSame(oldItem: SearchResultUi, newItem: SearchResultUi): Boolean =
                oldItem == newItem
        }
    }
}
