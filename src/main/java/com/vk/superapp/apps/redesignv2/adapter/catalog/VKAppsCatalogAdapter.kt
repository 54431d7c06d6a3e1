/*
 * Turns a flat list of CatalogItem into catalog rows. Each item's viewType picks the holder in
 * onCreateViewHolder, and onBindViewHolder hands the item to that holder's bind. setItems replaces
 * the whole list, while addItems appends a page after the rows already shown; items changes only
 * through these two methods. Holders get either the presenter itself or appClickListener, which
 * passes app taps on to the presenter.
 */
package com.vk.superapp.apps.redesignv2.adapter.catalog

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.ui.VkSeparatorProvider
import com.vk.superapp.api.dto.app.catalog.SectionAppItem
import com.vk.superapp.apps.redesignv2.adapter.holder.BaseCatalogTypedViewHolder
import com.vk.superapp.apps.redesignv2.adapter.holder.catalog.CategoryViewHolder
import com.vk.superapp.apps.redesignv2.adapter.holder.catalog.FooterUserStackViewHolder
import com.vk.superapp.apps.redesignv2.adapter.holder.catalog.HeaderViewHolder
import com.vk.superapp.apps.redesignv2.adapter.holder.details.AppViewHolder
import com.vk.superapp.apps.redesignv2.adapter.holder.search.HorizontalAppsListHolder
import com.vk.superapp.apps.redesignv2.catalog.VKAppsCatalogContract
import com.vk.superapp.apps.redesignv2.mvp.AppClickListener

/**
 * The rows of the apps catalog, page after page: section headers, categories, apps, app lists
 * and user stack footers, each by the holder of its view type; a separator line stands above
 * every section header but the first. Rows of kinds no holder shows yet (app cards, card and
 * cell lists, paginated sections) take no space.
 */
internal class VKAppsCatalogAdapter(
    private val presenter: VKAppsCatalogContract.Presenter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), VkSeparatorProvider {

    /**
     * Rows in display order; an adapter position is the index into this list.
     */
    private val items = ArrayList<CatalogItem>()

    /**
     * One listener is shared by every app holder this adapter creates, and it forwards each tap
     * unchanged to presenter.openApp.
     */
    private val appClickListener = object : AppClickListener {
        override fun openApp(appItem: SectionAppItem, sectionTrackCode: String, innerIndex: Int?) =
            presenter.openApp(appItem, sectionTrackCode, innerIndex)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].viewType

    /**
     * Any viewType not listed gets a bare empty View, so such items take no space and are never
     * bound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        VIEW_TYPE_HEADER_REGULAR -> HeaderViewHolder.Regular(parent, presenter)
        VIEW_TYPE_HEADER_PAGINATED -> HeaderViewHolder.Paginated(parent, presenter)
        VIEW_TYPE_CATEGORY -> CategoryViewHolder(parent, presenter)
        VIEW_TYPE_HORIZONTAL_LIST -> HorizontalAppsListHolder(parent, appClickListener)
        VIEW_TYPE_SINGLE_APP -> AppViewHolder(parent, appClickListener)
        VIEW_TYPE_USER_STACK -> FooterUserStackViewHolder(parent)
        else -> object : RecyclerView.ViewHolder(View(parent.context)) {}
    }

    /**
     * The cast is unchecked, so each item must be of the type its viewType's holder expects, or
     * that holder's onBind fails at runtime. Holders that are not BaseCatalogTypedViewHolder, like
     * the empty one, skip binding.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? BaseCatalogTypedViewHolder<CatalogItem>)?.bind(items[position])
    }

    /**
     * Gives 1, a line, for a Header at any position after 0, and 0 otherwise; getOrNull makes
     * out-of-range positions give 0 too.
     */
    override fun getSeparatorType(position: Int): Int =
        if (position > 0 && items.getOrNull(position) is CatalogItem.Header) 1 else 0

    override fun getSectionPadding(position: Int): Int = 0

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(newItems: List<CatalogItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun addItems(newItems: List<CatalogItem>) {
        val start = items.size
        items.addAll(newItems)
        // Notifies only the new range: with 10 rows shown and 5 added, start is 10 and rows 10 to
        // 14 are inserted.
        notifyItemRangeInserted(start, newItems.size)
    }

    /**
     * Each value must match the viewType that the CatalogItem kind shown by that holder reports.
     */
    private companion object {
        const val VIEW_TYPE_HEADER_REGULAR = 1
        const val VIEW_TYPE_CATEGORY = 4
        const val VIEW_TYPE_HORIZONTAL_LIST = 8
        const val VIEW_TYPE_SINGLE_APP = 9
        const val VIEW_TYPE_HEADER_PAGINATED = 10
        const val VIEW_TYPE_USER_STACK = 14
    }
}
