/*
 * Draws a button row whose text follows its type, and whose click hands the row's SearchButton to
 * the callback given through Factory.
 */
package ru.pelraro.search.metasearch.ui.search

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.R

/** A button under the results: all letters, or all results of the query. */
class SearchButtonViewHolder(
    itemView: View,
    private val onSearchButtonClick: (SearchResultUi.SearchButton) -> Unit
) : SearchViewHolder<SearchResultUi.SearchButton>(itemView) {

    /**
     * itemView must be a TextView, or the cast fails. The listener is set again on every bind, so
     * a recycled view reports the button it now shows.
     */
    override fun bind(item: SearchResultUi.SearchButton) {
        (itemView as TextView).setText(
            when (item.type) {
                // The when covers every Type, so a new value needs its own text here.
                SearchResultUi.SearchButton.Type.SHOW_LETTERS -> R.string.superappsearch_show_letters
                SearchResultUi.SearchButton.Type.SHOW_RESULTS -> R.string.superappsearch_show_results
            }
        )
        itemView.setOnClickListener { onSearchButtonClick(item) }
    }

    class Factory(
        private val onSearchButtonClick: (SearchResultUi.SearchButton) -> Unit
    ) : BaseViewHolderFactory<SearchResultUi.SearchButton>() {
        override fun createViewHolder(parent: ViewGroup): SearchViewHolder<SearchResultUi.SearchButton> =
            SearchButtonViewHolder(inflate(parent, R.layout.superappsearch_item_search_button), onSearchButtonClick)
    }

    companion object {
        /**
         * A static form of the click: it calls the given holder's callback with the given button.
         */
        @JvmStatic
        fun onSearchButtonClick(holder: SearchButtonViewHolder, button: SearchResultUi.SearchButton, view: View) =
            holder.onSearchButtonClick.invoke(button)
    }
}
