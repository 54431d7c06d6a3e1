/*
 * Shows a section header with its text and an optional "all" control that reports the header's
 * type when clicked. The control appears only when the item has a type, and the Factory passes one
 * type callback to every header holder.
 */
package ru.pelraro.search.metasearch.ui.search

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.databinding.SuperappsearchItemHeaderResultBinding

class HeaderResultViewHolder(itemView: View, onHeaderResultClickListener: (SearchResultUi.HeaderResult.Type) -> Unit) : SearchViewHolder<SearchResultUi.HeaderResult>(itemView) {

    private val typeClickListener = onHeaderResultClickListener

    private val binding: SuperappsearchItemHeaderResultBinding = SuperappsearchItemHeaderResultBinding.bind(itemView)

    override fun bind(item: SearchResultUi.HeaderResult) {
        binding.resultHeader.setText(item.text)
        // When type is null the control is hidden, and the let yields null, so
        // setOnClickListener(null) removes any listener left by a previous item; a recycled header
        // therefore cannot report a stale type.
        binding.resultHeaderAll.isVisible = item.type != null
        binding.resultHeaderAll.setOnClickListener(
            item.type?.let { type ->
                View.OnClickListener { typeClickListener.invoke(type) }
            }
        )
    }

    class Factory(
        private val onHeaderResultClickListener: (SearchResultUi.HeaderResult.Type) -> Unit
    ) : BaseViewHolderFactory<SearchResultUi.HeaderResult>() {
        override fun createViewHolder(parent: ViewGroup): SearchViewHolder<SearchResultUi.HeaderResult> = HeaderResultViewHolder(
            itemView = inflate(parent, R.layout.superappsearch_item_header_result),
            onHeaderResultClickListener = onHeaderResultClickListener
        )
    }

    companion object {
        /**
         * Runs the given handler with the clicked view and does nothing else.
         */
        @JvmStatic
        fun onHeaderViewClick(onClick: (View) -> Unit, view: View) = onClick(view)
    }
}
