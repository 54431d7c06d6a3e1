/*
 * Provides the suggests header row. The factory inflates the header layout and bind does nothing,
 * so a recycled holder needs no reset and every header looks the same.
 */
package ru.pelraro.search.metasearch.ui.search

import android.view.View
import android.view.ViewGroup
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.R

/** The title above the suggests; its text is in the layout. */
class HeaderSuggestsViewHolder(itemView: View) : SearchViewHolder<SearchResultUi.HeaderSuggests>(itemView) {

    override fun bind(item: SearchResultUi.HeaderSuggests) = Unit

    class Factory : BaseViewHolderFactory<SearchResultUi.HeaderSuggests>() {
        override fun createViewHolder(parent: ViewGroup): SearchViewHolder<SearchResultUi.HeaderSuggests> =
            HeaderSuggestsViewHolder(inflate(parent, R.layout.superappsearch_item_header_suggests))
    }
}
