/*
 * Binds the spell-check notice shown with search results, whose wording depends on the correction
 * type. AUTO and SUGGEST show a title plus a button. MIX shows a title without a button and an
 * extra line offering to search the original query. Every query string is parsed as HTML and
 * coloured as a whole with the spellchecker colour. Taps go to OnSpellcheckerClickListener: the
 * title reports onActionClick(false), the button onActionClick(true) and the extra line
 * onSearchOnlyOriginClick.
 */
package ru.pelraro.search.metasearch.ui.search

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import ru.pelraro.search.common.extension.getColorCompat
import ru.pelraro.search.common.extension.getString
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.metasearch.databinding.SuperappsearchItemSpellcheckerBinding

internal class SpellcheckerViewHolder(itemView: View, private val onSpellcheckerClickListener: OnSpellcheckerClickListener) :
    SearchViewHolder<SearchResultUi.Spellchecker>(itemView) {

    private val binding = SuperappsearchItemSpellcheckerBinding.bind(itemView)

    override fun bind(item: SearchResultUi.Spellchecker) {
        binding.spchText.text = buildTitle(item)
        val buttonText = getButtonText(item)
        binding.spchButton.text = buttonText
        // A null text, which getButtonText returns only for MIX, hides the button.
        binding.spchButton.isVisible = buttonText != null
        // The two handlers differ only in the flag passed to onActionClick.
        val onMainClicked = { _: View -> onSpellcheckerClickListener.onActionClick(false) }
        val onAltClicked = { _: View -> onSpellcheckerClickListener.onActionClick(true) }
        binding.spchButton.setOnClickListener { onAltClicked(it) }
        binding.spchText.setOnClickListener { onMainClicked(it) }
        val originText = buildOriginText(item)
        binding.spchTextSearchOnlyOrigin.text = originText
        binding.spchTextSearchOnlyOrigin.setOnClickListener { onSpellcheckerClickListener.onSearchOnlyOriginClick() }
        // The origin line is hidden unless buildOriginText produced text, which it does only for
        // MIX.
        binding.spchTextSearchOnlyOrigin.isGone = originText == null
    }

    private fun buildHighlightedText(text: String): CharSequence {
        val spannableText = SpannableString(toSpanned(text))
        // HTML is parsed first, so the span range counts visible characters rather than markup.
        spannableText.setSpan(ForegroundColorSpan(itemView.context.getColorCompat(R.color.spellchecker_highlight)), 0, spannableText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableText
    }

    private fun getButtonText(spellchecker: SearchResultUi.Spellchecker): String? {
        // The when is exhaustive over the three types. MIX maps to null and skips the string
        // lookup, while the other types resolve their string resource through the item view's
        // context.
        return when (spellchecker.type) {
            SearchResult.Spellchecker.Type.AUTO -> R.string.spellchecker_auto_button
            SearchResult.Spellchecker.Type.SUGGEST -> R.string.spellchecker_suggest_button
            SearchResult.Spellchecker.Type.MIX -> null
        }?.let(itemView.context::getString)
    }

    private fun buildTitle(spellchecker: SearchResultUi.Spellchecker): CharSequence {
        // AUTO quotes the original query, while SUGGEST and MIX quote the corrected one. Each
        // title is a resource string, a space and the highlighted query.
        return when (spellchecker.type) {
            SearchResult.Spellchecker.Type.AUTO -> {
                SpannableStringBuilder(getString(R.string.spellchecker_auto_title)).append(" ").append(buildHighlightedText(spellchecker.originalQuery))
            }
            SearchResult.Spellchecker.Type.SUGGEST -> {
                SpannableStringBuilder(getString(R.string.spellchecker_suggest_title)).append(" ").append(buildHighlightedText(spellchecker.correctedQuery))
            }
            SearchResult.Spellchecker.Type.MIX -> {
                SpannableStringBuilder(getString(R.string.spellchecker_mix_title)).append(" ").append(buildHighlightedText(spellchecker.correctedQuery))
            }
        }
    }

    private fun buildOriginText(spellchecker: SearchResultUi.Spellchecker): CharSequence? {
        return if (spellchecker.type == SearchResult.Spellchecker.Type.MIX) {
            SpannableStringBuilder(getString(R.string.spellchecker_mix_origin)).append(" ").append(buildHighlightedText(spellchecker.originalQuery))
        } else {
            null
        }
    }

    class Factory(private val onSpellcheckerClickListener: OnSpellcheckerClickListener) : BaseViewHolderFactory<SearchResultUi.Spellchecker>() {
        override fun createViewHolder(parent: ViewGroup): SearchViewHolder<SearchResultUi.Spellchecker> {
            return SpellcheckerViewHolder(inflate(parent, R.layout.superappsearch_item_spellchecker), onSpellcheckerClickListener)
        }
    }

    companion object {
        /**
         * Static helpers that only call the handler or listener passed in, so a caller outside the
         * holder can trigger the same actions.
         */
        @JvmStatic
        fun onMainActionClick(onClick: (View) -> Unit, view: View) = onClick(view)

        @JvmStatic
        fun onButtonActionClick(onClick: (View) -> Unit, view: View) = onClick(view)

        @JvmStatic
        fun onTextSearchClick(holder: SpellcheckerViewHolder, view: View) =
            holder.onSpellcheckerClickListener.onSearchOnlyOriginClick()
    }
}
