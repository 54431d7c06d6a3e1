/*
 * A base RecyclerView adapter that keeps its items in a public list and sends row clicks to one
 * listener. onBindViewHolder sets one shared click listener on each row and then calls bindItem,
 * which stores the holder in the row's tag. onClick reads the holder back from that tag and hands
 * it to the listener.
 */
package ru.pelraro.portal.apps.bar

import android.view.View
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

abstract class AbstractAdapter<VH : RecyclerView.ViewHolder, V> : RecyclerView.Adapter<VH>() {

    val items = ArrayList<V>()

    private var onItemClickListener: OnItemClickListener<VH>? = null

    /**
     * Subclasses set and read this; this class never touches it.
     */
    protected var activeItem: V? = null

    // The holder is kept as the item view's tag so the shared click listener can find it
    @CallSuper
    open fun bindItem(holder: VH, position: Int) {
        holder.itemView.tag = holder
    }

    fun getItem(position: Int) = items[position]

    override fun getItemCount(): Int = items.size

    fun setOnItemClickListener(listener: OnItemClickListener<VH>) {
        onItemClickListener = listener
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.itemView.setOnClickListener(itemViewClickListener)
        bindItem(holder, position)
    }

    /**
     * One instance is built per adapter and shared by all rows, instead of a new lambda on every
     * bind.
     */
    private val itemViewClickListener: View.OnClickListener = AbstractAdapterClickListener(this)

    companion object {
        @JvmStatic
        fun <VH : RecyclerView.ViewHolder> onClick(adapter: AbstractAdapter<VH, *>, view: View) {
            @Suppress("UNCHECKED_CAST")
            val viewHolder = view.tag as VH
            // Clicks are dropped while no listener is set.
            adapter.onItemClickListener?.onItemClick(viewHolder, view)
        }
    }
}
