/*
 * Shows catalog search results as a list of CatalogItem entries, choosing a holder class from each
 * item's viewType code and handing the presenter to nearly every holder. Items are replaced with a
 * DiffUtil diff, appended for further results, or cleared. As a VkSeparatorProvider, the adapter
 * also tells a decoration which separator to draw and how much padding to add, based on the type
 * of an item and the one before it.
 */
package com.vk.superapp.apps.redesignv2.adapter.search

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.ui.VkSeparatorProvider
import com.vk.core.util.Screen
import com.vk.lists.Clearable
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogDiffCallback
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.adapter.holder.BaseCatalogTypedViewHolder
import com.vk.superapp.apps.redesignv2.adapter.holder.catalog.CategoryViewHolder
import com.vk.superapp.apps.redesignv2.adapter.holder.catalog.HeaderViewHolder
import com.vk.superapp.apps.redesignv2.adapter.holder.catalog.VKAppsCatalogSectionViewHolder
import com.vk.superapp.apps.redesignv2.adapter.holder.details.AppViewHolder
import com.vk.superapp.apps.redesignv2.adapter.holder.search.HorizontalAppsListHolder
import com.vk.superapp.apps.redesignv2.adapter.holder.search.TagGroupHolder
import com.vk.superapp.apps.redesignv2.adapter.holder.search.TagHolder
import com.vk.superapp.apps.redesignv2.adapter.holder.search.TagsEmptyStubHolder
import com.vk.superapp.apps.redesignv2.search.VKAppsCatalogSearchContract

/**
 * Адаптер экрана поиска каталога.
 */
internal class VKAppsCatalogSearchAdapter(
    private val presenter: VKAppsCatalogSearchContract.Presenter,
) : RecyclerView.Adapter<VKAppsCatalogSectionViewHolder<CatalogItem>>(),
    Clearable, VkSeparatorProvider {

    /**
     * The only backing list: item count, view types, binding and separator decisions all read it.
     * Only clear, setItems and addItems change it, and each one notifies the adapter afterwards.
     */
    private val items = ArrayList<CatalogItem>()

    @SuppressLint("NotifyDataSetChanged")
    override fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * This code must be one handled in onCreateViewHolder, otherwise creating the holder throws.
     */
    override fun getItemViewType(position: Int): Int = items[position].viewType

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: VKAppsCatalogSectionViewHolder<CatalogItem>, position: Int) {
        (holder as BaseCatalogTypedViewHolder<CatalogItem>).bind(items[position])
    }

    // отступ у приложения (9), идущего сразу после группы ярлыков (12)
    override fun getSectionPadding(position: Int): Int =
        if (
            position != 0 &&
            items[position - 1].viewType == 12 &&
            items[position].viewType == 9
        ) Screen.dp(8.5f) else 0

    /**
     * Out-of-range positions return 0. Branch order matters: types [12, 9, 1] give 3 at position
     * 1, because the first branch wins over the "after a tag group" branch, and 1 at position 2
     * because it is a header. Position 0 always gets 0.
     */
    override fun getSeparatorType(position: Int): Int {
        if (position >= items.size || position < 0) return 0

        return when {
            // приложение (9) сразу после группы ярлыков (12)
            position != 0 &&
                items[position - 1].viewType == 12 &&
                items[position].viewType == 9 -> 3
            // обычный заголовок (1) или любой элемент после группы ярлыков (12)
            position != 0 &&
                (
                    items[position].viewType == 1 ||
                        items[position - 1].viewType == 12
                    ) -> 1

            else -> 0
        }
    }

    /**
     * The cast is needed because each holder is typed for its own item class. An unlisted code
     * throws IllegalStateException through error().
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VKAppsCatalogSectionViewHolder<CatalogItem> =
        when (viewType) {
            1 -> HeaderViewHolder.Regular(parent, presenter)
            2 -> HeaderViewHolder.Recent(parent, presenter)
            4 -> CategoryViewHolder(parent, presenter)
            8 -> HorizontalAppsListHolder(parent, presenter)
            9 -> AppViewHolder(parent, presenter)
            11 -> TagHolder(parent, presenter)
            12 -> TagGroupHolder(parent, presenter)
            // Only this holder is built without the presenter.
            13 -> TagsEmptyStubHolder(parent)
            else -> error("Unknown search section type: $viewType")
        } as VKAppsCatalogSectionViewHolder<CatalogItem>

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(newItems: List<CatalogItem>) {
        // The callback gets the live items list, so the diff must be computed before that list is
        // cleared. Otherwise it would compare an empty list with the new one.
        val diffUtil = DiffUtil.calculateDiff(
            CatalogDiffCallback(
                items,
                newItems
            )
        )
        items.clear()
        items.addAll(newItems)
        // Updates are sent only after the new contents are in place, so that rebinding reads the
        // new items.
        diffUtil.dispatchUpdatesTo(this)
    }

    fun addItems(newItems: List<CatalogItem>) {
        // The start index is taken before appending: with 5 items and 3 new ones, the inserted
        // range is 5 to 7.
        val position = items.size
        items.addAll(newItems)
        notifyItemRangeInserted(position, newItems.size)
    }
}
