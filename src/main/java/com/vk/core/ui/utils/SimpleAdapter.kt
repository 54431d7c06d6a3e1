/*
 * Shows a fixed list of SimpleItem rows in a RecyclerView. It picks a title, check or plain layout
 * from each item's type and passes the optional click callback to every holder it binds.
 */
package com.vk.core.ui.utils

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.ui.R

class SimpleAdapter(
        private val items: List<SimpleItem>,
        private val onClickListener: ((SimpleItem) -> Unit)? = null) : RecyclerView.Adapter<SimpleAdapterViewHolder>() {

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].itemType.type

    override fun onBindViewHolder(holder: SimpleAdapterViewHolder, position: Int) {
        holder.bind(items[position], onClickListener)
    }

    /**
     * Any view type other than the title and check values falls back to the plain layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleAdapterViewHolder = SimpleAdapterViewHolder.create(parent, when {
        viewType == ItemType.TITLE.type -> R.layout.actions_simple_title
        viewType == ItemType.DEFAULT_WITH_CHECK.type -> R.layout.actions_simple_with_check
        else -> R.layout.actions_simple
    })

    /**
     * Clears the holder's item and callback so that a recycled row ignores clicks.
     */
    override fun onViewRecycled(holder: SimpleAdapterViewHolder) {
        holder.unbind()
    }

}
