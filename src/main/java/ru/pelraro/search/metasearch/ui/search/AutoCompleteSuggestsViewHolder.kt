/*
 * Renders one AutoCompleteSuggests item as a group of chips, one chip per suggestion, and reports
 * which chip was tapped. The Factory inflates the row layout and hands the same click callback to
 * every holder it creates. bind rebuilds the chip group from item.suggests, and each chip reports
 * its suggestion, the row's adapter position and its own index in that list. The companion
 * function offers the same callback path for callers that pass the holder and the index
 * themselves.
 */
package ru.pelraro.search.metasearch.ui.search

import android.view.View
import android.view.ViewGroup
import com.google.android.material.chip.Chip
import ru.pelraro.search.common.extension.getColorCompat
import ru.pelraro.search.common.extension.dip
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.databinding.SuperappsearchItemSuggestsComplBinding

class AutoCompleteSuggestsViewHolder(
    itemView: View,
    onAutoCompleteSuggestClickListener: (SearchResultUi.AutoCompleteSuggests.Data, Int, Int) -> Unit
) : SearchViewHolder<SearchResultUi.AutoCompleteSuggests>(itemView) {

    private val autoCompleteSuggestClickListener = onAutoCompleteSuggestClickListener

    private val binding: SuperappsearchItemSuggestsComplBinding = SuperappsearchItemSuggestsComplBinding.bind(itemView)

    override fun bind(item: SearchResultUi.AutoCompleteSuggests) {
        // A recycled holder still holds the chips of the item it showed before, so clearing first
        // keeps them from piling up; an empty suggests list leaves the row with no chips.
        binding.suggestsItemGrid.removeAllViews()
        item.suggests.forEachIndexed { idx, data ->
            binding.suggestsItemGrid.addView(
                Chip(itemView.context, null, R.style.Metasearch_Widget_Informer).apply {
                    // dip converts 8 dp to pixels, so on a screen of density 2 the corner radius
                    // becomes 16f.
                    shapeAppearanceModel = shapeAppearanceModel.withCornerSize(dip(8).toFloat())
                    text = data.suggest
                    isCloseIconEnabled = false
                    setTextColor(itemView.context.getColorCompat(R.color.superappsearch_chip_text))
                    setChipBackgroundColorResource(R.color.superappsearch_chip_background)
                    setOnClickListener {
                        // adapterPosition is read when the chip is clicked, not when it is bound,
                        // so it follows the row if the list shifted after binding; idx is fixed
                        // per chip as its index in item.suggests.
                        autoCompleteSuggestClickListener.invoke(data, adapterPosition, idx)
                    }
                }
            )
        }
    }

    class Factory(
        private val onAutoCompleteSuggestClickListener: (SearchResultUi.AutoCompleteSuggests.Data, Int, Int) -> Unit
    ) : BaseViewHolderFactory<SearchResultUi.AutoCompleteSuggests>() {
        override fun createViewHolder(parent: ViewGroup): SearchViewHolder<SearchResultUi.AutoCompleteSuggests> = AutoCompleteSuggestsViewHolder(
            itemView = inflate(parent, R.layout.superappsearch_item_suggests_compl),
            onAutoCompleteSuggestClickListener = onAutoCompleteSuggestClickListener
        )
    }

    companion object {
        /**
         * Mirrors the chip lambda: here `position` is the suggestion index and goes in as the
         * third argument, while the row position still comes from holder.adapterPosition at call
         * time.
         */
        @JvmStatic
        fun onSuggestChipClick(holder: AutoCompleteSuggestsViewHolder, data: SearchResultUi.AutoCompleteSuggests.Data, position: Int, view: View) =
            holder.autoCompleteSuggestClickListener.invoke(data, holder.adapterPosition, position)
    }
}
