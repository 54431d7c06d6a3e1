package com.vk.superapp.apps.redesignv2.adapter.holder.search

import android.view.ViewGroup
import com.vk.superapp.apps.R
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.adapter.holder.catalog.VKAppsCatalogSectionViewHolder

/**
 * Stands below the picked tags when they find no app; its text is in the layout.
 */
internal class TagsEmptyStubHolder(
    container: ViewGroup
) : VKAppsCatalogSectionViewHolder<CatalogItem>(
    R.layout.vk_item_apps_catalog_search_tags_empty,
    container
) {
    override fun onBind(item: CatalogItem) = Unit
}
