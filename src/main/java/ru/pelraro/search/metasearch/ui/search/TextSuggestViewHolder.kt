/*
 * Binds a text suggestion row: the suggestion with its query part in bold, and an optional
 * quick-answer area filled from richData. Weather shows an icon and a description, Converter a
 * composed line and Answer plain text. Without richData the area is hidden. A row click reports
 * the suggestion and the current adapter position to the Factory's callback.
 */
package ru.pelraro.search.metasearch.ui.search

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.data.model.RichData
import ru.pelraro.search.metasearch.databinding.SuperappsearchItemSimpleBinding

internal class TextSuggestViewHolder(itemView: View, private val onTextSuggestClickListener: (SearchResultUi.TextSuggest, Int) -> Unit) :
    SearchViewHolder<SearchResultUi.TextSuggest>(itemView) {
    private val binding = SuperappsearchItemSimpleBinding.bind(itemView)
    override fun bind(item: SearchResultUi.TextSuggest) {
        itemView.setOnClickListener { onTextSuggestClickListener.invoke(item, adapterPosition) }
        val richData = item.richData
        // The query is matched inside the HTML-parsed text, and the matches are made bold rather
        // than given a background.
        binding.suggestText.text = getStyledText(item.text, item.query, true)
        binding.quickAnswerContainer.isVisible = richData != null
        // Only Weather has an icon, so the image is hidden in every other case, including a
        // recycled holder that showed weather before.
        binding.quickAnswerImage.isVisible = richData is RichData.Weather
        // Converter text joins amount, unit and description with single spaces. Null yields an
        // empty string while the container is hidden.
        binding.quickAnswerText.text = when (richData) {
            is RichData.Weather -> {
                Glide.with(itemView.context)
                    .load(richData.iconUrl)
                    .into(binding.quickAnswerImage)
                richData.description
            }
            is RichData.Converter -> {
                "${richData.amount} ${richData.unit} ${richData.description}"
            }
            is RichData.Answer -> {
                richData.text
            }
            null -> ""
        }
    }

    class Factory(private val onTextSuggestClickListener: (SearchResultUi.TextSuggest, Int) -> Unit) :
        BaseViewHolderFactory<SearchResultUi.TextSuggest>() {
        override fun createViewHolder(parent: ViewGroup): SearchViewHolder<SearchResultUi.TextSuggest> {
            return TextSuggestViewHolder(inflate(parent, R.layout.superappsearch_item_simple), onTextSuggestClickListener)
        }
    }

    companion object {
        @JvmStatic
        fun onTextSuggestClick(holder: TextSuggestViewHolder, suggest: SearchResultUi.TextSuggest, view: View) =
            holder.onTextSuggestClickListener.invoke(suggest, holder.adapterPosition)
    }
}
