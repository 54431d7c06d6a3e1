package ru.pelraro.search.metasearch.ui.search

import android.view.View
import android.view.ViewGroup
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.R

/** The spinner row at the end of the list while the next page loads. */
class PagingLoadingViewHolder(itemView: View) : SearchViewHolder<SearchResultUi.PagingLoading>(itemView) {

    override fun bind(item: SearchResultUi.PagingLoading) = Unit

    class Factory : BaseViewHolderFactory<SearchResultUi.PagingLoading>() {
        override fun createViewHolder(parent: ViewGroup): SearchViewHolder<SearchResultUi.PagingLoading> =
            PagingLoadingViewHolder(inflate(parent, R.layout.superappsearch_item_paging_loading))
    }
}
