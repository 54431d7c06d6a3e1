/*
 * Shows a HorizontalList item as a sideways RecyclerView of AppViewHolder rows. The nested
 * AppsAdapter is made once per holder and refilled on each bind, so a recycled holder shows its
 * new item's apps. Every app is wrapped as a SingleApp that carries the list's trackCode, so a tap
 * reports that section. The index passed with a tap is the app's position in this row.
 */
package com.vk.superapp.apps.redesignv2.adapter.holder.search

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.extensions.view
import com.vk.superapp.apps.R
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.adapter.holder.catalog.VKAppsCatalogSectionViewHolder
import com.vk.superapp.apps.redesignv2.adapter.holder.details.AppViewHolder
import com.vk.superapp.apps.redesignv2.mvp.AppClickListener

/**
 * A row of apps scrolled sideways (the recent apps of the search placeholder); each opens on tap
 * with its place in the row.
 */
internal class HorizontalAppsListHolder(
    container: ViewGroup,
    appClickListener: AppClickListener
) : VKAppsCatalogSectionViewHolder<CatalogItem.Section.ListItem.HorizontalList>(
    R.layout.vk_item_apps_catalog_horizontal_list,
    container
) {
    /**
     * Lives as long as the holder; onBind swaps only its data.
     */
    private val appsAdapter = AppsAdapter(appClickListener)

    init {
        view<RecyclerView>(R.id.horizontal_list).apply {
            // Horizontal and not reversed, so the first app stands at the start of the row.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = appsAdapter
        }
    }

    override fun onBind(item: CatalogItem.Section.ListItem.HorizontalList) {
        // Taking trackCode from the list item makes every app in the row report the same section.
        appsAdapter.setItems(item.apps.map { CatalogItem.Section.SingleApp(it, item.trackCode) })
    }

    private class AppsAdapter(private val appClickListener: AppClickListener) : RecyclerView.Adapter<AppViewHolder>() {

        private var items: List<CatalogItem.Section.SingleApp> = emptyList()

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AppViewHolder(parent, appClickListener)

        override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
            holder.bind(items[position])
        }

        @SuppressLint("NotifyDataSetChanged")
        fun setItems(newItems: List<CatalogItem.Section.SingleApp>) {
            // Keeps the given list and redraws the whole row; an empty list shows no apps.
            items = newItems
            notifyDataSetChanged()
        }
    }
}
