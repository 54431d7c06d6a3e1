package com.vk.superapp.apps.redesignv2.adapter.categories

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.ui.VkSeparatorProvider
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.adapter.holder.catalog.CategoryViewHolder
import com.vk.superapp.apps.redesignv2.mvp.CategoryClickListener

/**
 * The list of all catalog categories: one category row each, a tap opening it through
 * [clickListener], with a separator line between two rows.
 */
internal class CategoriesAdapter(
    private val clickListener: CategoryClickListener
) : RecyclerView.Adapter<CategoryViewHolder>(), VkSeparatorProvider {

    private val items = ArrayList<CatalogItem.Section.Category>()

    /** The categories loaded so far replace the shown ones. */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(newItems: List<CatalogItem.Section.Category>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder =
        CategoryViewHolder(parent, clickListener)

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /** A line above every row but the first. */
    override fun getSeparatorType(position: Int): Int = if (position in 1 until items.size) 1 else 0

    override fun getSectionPadding(position: Int): Int = 0
}
