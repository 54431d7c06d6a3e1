/*
 * Keeps a list of items and a set of selected positions. Each row is inflated from one layout and
 * filled by a Binder, which is told whether that row is selected. A tap changes the selection and
 * rebinds rows to show it, and setItems replaces the items and clears the selection.
 */
package com.vk.core.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * A list for a modal sheet: each item is inflated from one layout and filled by a [Binder]. A
 * click selects the item; in a multi-select list it toggles the item instead.
 */
class ModalAdapter<T> private constructor(
    @LayoutRes private val layoutRes: Int,
    private val inflater: LayoutInflater,
    private val binder: Binder<T>,
    private val isMultiSelect: Boolean
) : RecyclerView.Adapter<ModalAdapter.Holder>() {

    private val items = ArrayList<T>()
    /**
     * Sorted, so getSelectedItems returns items in list order; the positions refer to the current
     * list, which is why setItems clears them.
     */
    private val selected = sortedSetOf<Int>()

    fun setItems(items: List<T>) {
        this.items.clear()
        this.items.addAll(items)
        selected.clear()
        notifyDataSetChanged()
    }

    fun select(position: Int) {
        // Single-select keeps at most one position; adding a position that is already selected
        // leaves the set unchanged.
        if (!isMultiSelect) selected.clear()
        selected.add(position)
        // Rebinds every row, since the position that was deselected is not kept.
        notifyDataSetChanged()
    }

    /** The selected items, in list order. */
    fun getSelectedItems(): List<T> = selected.map { items[it] }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = inflater.inflate(layoutRes, parent, false)
        return Holder(view, binder.onCreate(view))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        binder.onBind(holder.referrer, items[position], position, position in selected)
        holder.itemView.setOnClickListener {
            // Reads the position at tap time, which stays right after the list shifts, and ignores
            // the tap while the row has no position.
            val at = holder.bindingAdapterPosition
            if (at == RecyclerView.NO_POSITION) return@setOnClickListener
            // In multi-select, a tap on a selected row unselects it; any other tap selects the
            // row.
            if (isMultiSelect && at in selected) {
                selected.remove(at)
                notifyItemChanged(at)
            } else {
                select(at)
            }
        }
    }

    class Holder(view: View, val referrer: ViewReferrer) : RecyclerView.ViewHolder(view)

    class Builder<T> {
        private var layoutRes: Int = 0
        private var inflater: LayoutInflater? = null
        private var binder: Binder<T>? = null
        private var isMultiSelect = false

        fun multiSelect() = apply { isMultiSelect = true }

        fun layout(@LayoutRes layoutRes: Int, inflater: LayoutInflater) = apply {
            this.layoutRes = layoutRes
            this.inflater = inflater
        }

        fun binder(binder: Binder<T>) = apply { this.binder = binder }

        /**
         * Throws IllegalArgumentException with the given message when layout() or binder() was not
         * called.
         */
        fun build(): ModalAdapter<T> = ModalAdapter(
            layoutRes,
            requireNotNull(inflater) { "layout() not set" },
            requireNotNull(binder) { "binder() not set" },
            isMultiSelect
        )
    }
}
