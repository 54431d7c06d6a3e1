/*
 * Keeps a list of items and, when a diff callback is set, replaces its contents by computing the
 * changes between the old and new lists with DiffUtil. Those changes are reported as fine-grained
 * inserts, removals, moves and changes. The class is its own ListUpdateCallback, so the dispatched
 * DiffUtil result flows back through onInserted, onRemoved, onMoved and onChanged into the
 * inherited notify methods. The nested DiffCallback holds both lists only while one diff is
 * calculated. Without a diff callback, setItems and clear fall back to whole-set notifications.
 */
package com.vk.lists

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback

/**
 *
 * An extended implementation of [ListDataSet] with possibility to automatically calculate differences
 * when new portion of items is loaded.
 *
 * @see [DiffUtil]
 * @see [ListDataSet]
 */
@Deprecated("")
class DiffListDataSet<T> : ListDataSet<T>, ListUpdateCallback {
    /**
     * @see [DiffUtil.Callback]
     */

    var diffCallback: DiffCallback<T>? = null

    constructor(diffCallback: DiffCallback<T>? = null) {
        this.diffCallback = diffCallback
    }

    /**
     * @see [ListDataSet.clear]
     */
    override fun clear() {
        // Captures the size before clearing so both notifications cover the removed range; with 5
        // items this sends pre-removed(0, 5), clears the list, then sends removed(0, 5).
        if (diffCallback != null) {
            val size = list.size
            notifyItemRangePreRemoved(0, size)
            list.clear()
            notifyItemRangeRemoved(0, size)
        } else {
            super.clear()
        }
    }

    /**
     * The payload from DiffUtil is dropped; only the position range is forwarded.
     */
    override fun onChanged(position: Int, count: Int, payload: Any?) {
        notifyItemRangeChanged(position, count)
    }

    override fun onInserted(position: Int, count: Int) {
        notifyItemRangeInserted(position, count)
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onRemoved(position: Int, count: Int) {
        notifyItemRangeRemoved(position, count)
    }

    /**
     * Positions are reported exactly as given and are not derived from elements, so the caller
     * must pass the positions of the items that this call removes.
     */
    fun removeAll(elements: Collection<T>, positions: MutableList<Int>): Boolean {
        for (number in positions) {
            notifyItemPreRemoved(number)
        }
        val removeAll = list.removeAll(elements)
        for (number in positions) {
            notifyItemRemoved(number)
        }
        return removeAll
    }

    fun removeAll(predicate: (T) -> Boolean): Boolean {
        notifyDataSetPreChanged()
        val removeAll = list.removeAll(predicate)
        notifyDataSetChanged()
        return removeAll
    }

    /**
     * @see [ListDataSet.setItems]
     */
    override fun setItems(items: List<T>?) {
        if (items == null) {
            clear()
        } else {
            notifyDataSetPreChanged()

            val diffCallback = diffCallback
            if (diffCallback != null) {
                // The diff must be calculated before list is cleared below, since the callback
                // reads the old items through this same list reference.
                diffCallback.setItems(list, items)

                val result = DiffUtil.calculateDiff(diffCallback)

                // Drops the callback's references so it holds no lists between calls; its DiffUtil
                // methods throw on the null lists until setItems is called again.
                diffCallback.clear()
                list.clear()
                list.addAll(items)

                result.dispatchUpdatesTo(this)
            } else {
                list.clear()
                list.addAll(items)

                notifyDataSetChanged()
            }
        }
    }

    abstract class DiffCallback<T> : DiffUtil.Callback() {

        private var oldList: List<T>? = null
        private var newList: List<T>? = null

        fun setItems(oldList: List<T>, newList: List<T>) {
            this.oldList = oldList
            this.newList = newList
        }

        fun clear() {
            oldList = null
            newList = null
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return contentsTheSame(this.oldList!![oldItemPosition], this.newList!![newItemPosition])
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return itemsTheSame(this.oldList!![oldItemPosition], this.newList!![newItemPosition])
        }

        override fun getNewListSize(): Int {
            return newList!!.size
        }

        override fun getOldListSize(): Int {
            return oldList!!.size
        }

        /**
         * @see [DiffUtil.Callback.areContentsTheSame]
         */
        abstract fun contentsTheSame(oldItem: T, newItem: T): Boolean

        /**
         * @see [DiffUtil.Callback.areItemsTheSame]
         */
        abstract fun itemsTheSame(oldItem: T, newItem: T): Boolean

    }


}
