/*
 * Shows one search history entry with its query, an optional from/to prefix, a delete button and
 * an overlay shown while the entry is being deleted. Row taps and delete taps both go to one
 * OnHistoryClickListener, with the adapter position read at click time. While item.isLoading is
 * true the overlay is shown and both the row and the delete button are disabled. The companion
 * functions repeat the two click paths for callers that supply the holder and the entry.
 */
package ru.pelraro.search.metasearch.ui.search

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import ru.pelraro.search.common.extension.getString
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.metasearch.databinding.SuperappsearchItemHistoryBinding

class HistoryViewHolder(
    itemView: View,
    onHistoryClickListener: OnHistoryClickListener
) : SearchViewHolder<SearchResultUi.History>(itemView) {

    private val clickListener = onHistoryClickListener

    private val binding = SuperappsearchItemHistoryBinding.bind(itemView)

    override fun bind(item: SearchResultUi.History) {
        itemView.setOnClickListener {
            clickListener.onHistoryClick(item, adapterPosition)
        }
        binding.historyDelete.setOnClickListener {
            clickListener.onHistoryDeleteClick(item, adapterPosition)
        }
        // Whether the delete button is shown depends only on isClickable, while its enabled state
        // below depends on isLoading.
        binding.historyDelete.isVisible = item.isClickable
        binding.historyQuery.text = item.query
        binding.historyDeletingOverlay.isVisible = item.isLoading
        // A disabled view does not deliver clicks, so while the entry is loading, taps on the row
        // and on delete do not reach the listener.
        binding.root.isEnabled = !item.isLoading
        binding.historyDelete.isEnabled = !item.isLoading

        val isSimple = item.type == SearchResult.History.Type.SIMPLE
        // SIMPLE entries hide the prefix. Any other type shows it, and every type other than FROM
        // gets the "to" string, so a FROM entry shows the from string followed by a colon.
        binding.historyFromTo.isGone = isSimple
        if (!isSimple) {
            val type = if (item.type == SearchResult.History.Type.FROM) R.string.superappsearch_history_from else R.string.superappsearch_history_to
            binding.historyFromTo.text = "${getString(type)}:"
        }
    }

    class Factory(
        private val onHistoryClickListener: OnHistoryClickListener
    ) : BaseViewHolderFactory<SearchResultUi.History>() {
        override fun createViewHolder(parent: ViewGroup): SearchViewHolder<SearchResultUi.History> = HistoryViewHolder(
            itemView = inflate(parent, R.layout.superappsearch_item_history),
            onHistoryClickListener = onHistoryClickListener
        )
    }

    companion object {
        /**
         * Reports a row tap with the position read from the holder when the call is made.
         */
        @JvmStatic
        fun onItemClick(holder: HistoryViewHolder, history: SearchResultUi.History, view: View) =
            holder.clickListener.onHistoryClick(history, holder.adapterPosition)

        /**
         * Reports a delete tap through the same listener, using the holder's current adapter
         * position.
         */
        @JvmStatic
        fun onDeleteClick(holder: HistoryViewHolder, history: SearchResultUi.History, view: View) =
            holder.clickListener.onHistoryDeleteClick(history, holder.adapterPosition)
    }
}
