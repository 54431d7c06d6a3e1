/*
 * Shows a row that carries no data. The factory inflates the divider layout for each holder, and
 * bind leaves the view as inflated, since the item has nothing to show.
 */
package ru.pelraro.search.metasearch.ui.search

import android.view.View
import android.view.ViewGroup
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.R

/** The line between blocks of results. */
class DividerViewHolder(itemView: View) : SearchViewHolder<SearchResultUi.Divider>(itemView) {

    override fun bind(item: SearchResultUi.Divider) = Unit

    class Factory : BaseViewHolderFactory<SearchResultUi.Divider>() {
        override fun createViewHolder(parent: ViewGroup): SearchViewHolder<SearchResultUi.Divider> =
            DividerViewHolder(inflate(parent, R.layout.superappsearch_item_divider))
    }
}
