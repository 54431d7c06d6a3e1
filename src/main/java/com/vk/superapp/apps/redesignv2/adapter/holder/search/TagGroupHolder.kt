/*
 * Shows a TagGroup item as a row of tag views built by hand inside tags_container. A tap on each
 * view asks the presenter to remove its tag.
 */
package com.vk.superapp.apps.redesignv2.adapter.holder.search

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.view
import com.vk.superapp.apps.R
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.adapter.holder.catalog.VKAppsCatalogSectionViewHolder
import com.vk.superapp.apps.redesignv2.search.VKAppsCatalogSearchContract

/**
 * The tags picked so far, in pick order; a tap on one removes it from the search.
 */
internal class TagGroupHolder(
    container: ViewGroup,
    private val presenter: VKAppsCatalogSearchContract.Presenter
) : VKAppsCatalogSectionViewHolder<CatalogItem.Section.TagGroup>(
    R.layout.vk_item_apps_catalog_search_tag_group,
    container
) {
    private val tagsContainer = view<LinearLayout>(R.id.tags_container)

    override fun onBind(item: CatalogItem.Section.TagGroup) {
        // A recycled holder still holds the previous item's tag views, so they are cleared before
        // the new ones are added; an empty tag list leaves the container empty.
        tagsContainer.removeAllViews()
        val inflater = LayoutInflater.from(itemView.context)
        item.tags.forEach { tag ->
            val tagView = inflater.inflate(R.layout.vk_item_apps_catalog_search_tag, tagsContainer, false)
            tagView.findViewById<TextView>(R.id.tag_name).text = tag.name
            // Each listener captures its own tag, so a tap removes the tag shown on that view.
            tagView.setOnClickListenerWithLock { presenter.onTagRemoveClicked(tag) }
            tagsContainer.addView(tagView)
        }
    }
}
