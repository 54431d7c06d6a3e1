/*
 * Puts the mail filters strip into the list as a row. Each bind wires chip clicks to the screen's
 * callback and registers the row with the shared sticky helper. The helper then pushes its current
 * chip and scroll state to the row.
 */
package ru.pelraro.search.metasearch.ui.search

import android.view.View
import android.view.ViewGroup
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.ui.mailfilters.MailFiltersView
import ru.pelraro.search.metasearch.ui.mailfilters.StickyFiltersHelper

/**
 * The mail filters as a row of the list; [stickyFiltersHelper] keeps it in step with the copy
 * pinned over the list.
 */
class MailFiltersViewHolder(
    itemView: View,
    private val stickyFiltersHelper: StickyFiltersHelper,
    private val onFilterClick: (SearchResultUi.MailFilters.Type) -> Unit
) : SearchViewHolder<SearchResultUi.MailFilters>(itemView) {

    override fun bind(item: SearchResultUi.MailFilters) {
        // The layout's root must itself be a MailFiltersView; any other root fails this cast.
        val filters = itemView as MailFiltersView
        filters.setOnFilterClickListener { onFilterClick(it) }
        filters.setStickyFiltersHelper(stickyFiltersHelper)
        // Registering on every bind applies the helper's current state to a recycled row. The
        // helper keeps views in a set, so binding the same view again adds no duplicate.
        stickyFiltersHelper.bindView(filters)
    }

    class Factory(
        private val stickyFiltersHelper: StickyFiltersHelper,
        private val onFilterClick: (SearchResultUi.MailFilters.Type) -> Unit
    ) : BaseViewHolderFactory<SearchResultUi.MailFilters>() {
        override fun createViewHolder(parent: ViewGroup): SearchViewHolder<SearchResultUi.MailFilters> =
            MailFiltersViewHolder(inflate(parent, R.layout.superappsearch_item_mail_filters), stickyFiltersHelper, onFilterClick)
    }
}
