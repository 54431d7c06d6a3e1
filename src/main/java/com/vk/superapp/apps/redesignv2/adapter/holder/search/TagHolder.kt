/*
 * Shows one offered search tag by its name and sends a tap on it to the presenter's onTagClicked.
 */
package com.vk.superapp.apps.redesignv2.adapter.holder.search

import android.view.ViewGroup
import android.widget.TextView
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.view
import com.vk.superapp.apps.R
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.adapter.holder.catalog.VKAppsCatalogSectionViewHolder
import com.vk.superapp.apps.redesignv2.search.VKAppsCatalogSearchContract

/**
 * A search tag offered on the search placeholder; a tap picks it.
 */
internal class TagHolder(
    container: ViewGroup,
    presenter: VKAppsCatalogSearchContract.Presenter
) : VKAppsCatalogSectionViewHolder<CatalogItem.Section.Tag>(
    R.layout.vk_item_apps_catalog_search_tag,
    container
) {
    private val nameView = view<TextView>(R.id.tag_name)

    init {
        // Set once, with item read only when the tap happens, so a recycled holder reports the tag
        // it is bound to now; a tap needs one bind before it.
        itemView.setOnClickListenerWithLock { presenter.onTagClicked(item) }
    }

    override fun onBind(item: CatalogItem.Section.Tag) {
        nameView.text = item.tag.name
    }
}
