/*
 * Binds one web search result row: favicon, preview image, URL, verified mark, HTML title and a
 * content line that may start with a highlighted label. Clicks on the row report the site and the
 * holder's position to the callback given to the Factory.
 */
package ru.pelraro.search.metasearch.ui.search

import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.data.model.HighlightTextCoordinates
import ru.pelraro.search.metasearch.databinding.SuperappsearchItemSerpSiteBinding

internal class SerpSiteViewHolder(itemView: View, private val onSiteClickListener: (SearchResultUi.SerpSite, Int) -> Unit) :
    SearchViewHolder<SearchResultUi.SerpSite>(itemView) {
    private val binding = SuperappsearchItemSerpSiteBinding.bind(itemView)
    override fun bind(item: SearchResultUi.SerpSite) {
        // adapterPosition is read when the click happens, not at bind time, so the reported
        // position follows the row if it has moved.
        binding.root.setOnClickListener { onSiteClickListener.invoke(item, adapterPosition) }
        // Visibility is set on every bind, so a recycled holder hides views whose data this item
        // lacks.
        binding.siteFavicon.isVisible = item.favicon != null
        item.favicon?.also {
            Glide.with(itemView.context)
                .load(it.toByteArray())
                .into(binding.siteFavicon)
        }
        binding.siteImage.isVisible = item.imageUrl != null
        item.imageUrl?.also {
            Glide.with(itemView.context)
                .load(it)
                .transform(CenterCrop(), RoundedCorners(itemView.context.resources.getDimensionPixelSize(R.dimen.site_image_corner_radius)))
                .into(binding.siteImage)
        }
        binding.siteUrl.text = item.url
        binding.siteVerified.isVisible = item.isVerified
        binding.siteTitle.text = toSpanned(item.title)
        binding.siteContent.isVisible = item.content.isNotBlank()
        val spannable = toSpanned(item.content)
        // The label is padded with spaces and highlighted as a whole before the content
        binding.siteContent.text = item.label?.let { highlight ->
            val cbHighlight = applyHighlights(" $highlight ", listOf(HighlightTextCoordinates(0, highlight.length + 2)), false, false)
            SpannableStringBuilder(cbHighlight).append(" ").append(spannable)
        } ?: spannable
    }

    class Factory(private val onSiteClickListener: (SearchResultUi.SerpSite, Int) -> Unit) : BaseViewHolderFactory<SearchResultUi.SerpSite>() {
        override fun createViewHolder(parent: ViewGroup): SearchViewHolder<SearchResultUi.SerpSite> {
            return SerpSiteViewHolder(inflate(parent, R.layout.superappsearch_item_serp_site), onSiteClickListener)
        }
    }

    companion object {
        /**
         * Static entry point that fires the same callback as the row click, with the holder's
         * current position.
         */
        @JvmStatic
        fun onSiteClick(holder: SerpSiteViewHolder, site: SearchResultUi.SerpSite, view: View) =
            holder.onSiteClickListener.invoke(site, holder.adapterPosition)
    }
}
