/*
 * Lists the apps of one section, each shown by AppViewHolder, with taps passed to
 * appClickListener. setItems replaces the whole list, and addItems appends a page and notifies
 * only the inserted range.
 */
package com.vk.superapp.apps.redesignv2.adapter.details

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.ui.VkSeparatorProvider
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.adapter.holder.details.AppViewHolder
import com.vk.superapp.apps.redesignv2.mvp.AppClickListener

/**
 * The apps of one catalog section, page after page; a separator line stands between two apps.
 */
internal class SectionDetailsAdapter(
    private val appClickListener: AppClickListener
) : RecyclerView.Adapter<AppViewHolder>(), VkSeparatorProvider {

    private val items = ArrayList<CatalogItem.Section.SingleApp>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder = AppViewHolder(parent, appClickListener)

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * Gives 1, a line, above each app but the first; position 0 and positions outside the list
     * give 0.
     */
    override fun getSeparatorType(position: Int): Int = if (position in 1 until items.size) 1 else 0

    override fun getSectionPadding(position: Int): Int = 0

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(newItems: List<CatalogItem.Section.SingleApp>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun addItems(newItems: List<CatalogItem.Section.SingleApp>) {
        val start = items.size
        items.addAll(newItems)
        // With 20 apps shown and 10 added, start is 20 and positions 20 to 29 are inserted.
        notifyItemRangeInserted(start, newItems.size)
    }
}
