/*
 * Brings the inherited list in line with a new item list by computing a DiffUtil diff and
 * reporting only the inserts, removals, moves and changes it finds. The class is its own
 * ListUpdateCallback, so dispatchUpdatesTo routes each diff step into the matching notify method
 * of the base class. Premature observers get one notifyDataSetPreChanged before the swap, and
 * regular observers get the fine-grained updates after it.
 */
package com.vk.lists

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback

@Suppress("MemberVisibilityCanPrivate")
class CompatDiffListDataSet<T> : ListDataSet<T>, ListUpdateCallback {

    private val diffCallback: DiffUtil.ItemCallback<T>

    constructor(itemCallback: DiffUtil.ItemCallback<T>) : this(itemCallback, false)

    @Deprecated("")
    constructor(itemCallback: DiffUtil.ItemCallback<T>, async: Boolean) {
        diffCallback = itemCallback
    }

    override fun clear() {
        // The size is read before clearing so both notifications cover the same range; 7 items
        // give (0, 7) before and after.
        val itemCount = list.size
        notifyItemRangePreRemoved(0, itemCount)
        list.clear()
        notifyItemRangeRemoved(0, itemCount)
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        notifyItemRangeChanged(position, count, payload)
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

    override fun setItems(items: List<T>?) {
        if (items == null) {
            // A null list is handled as a clear, with range notifications instead of a diff.
            clear()
        } else {
            notifyDataSetPreChanged()
            // The diff compares a snapshot of the current contents with the new items before the
            // list is replaced.
            val oldList = ArrayList(list)
            val result =
                DiffUtil.calculateDiff(
                    ListDiffCallback(
                        oldList = oldList,
                        newList = items,
                        itemCallback = diffCallback
                    )
                )
            // The list is refilled before dispatching, so observers handling each update already
            // see the new contents.
            list.clear()
            list.addAll(items)
            result.dispatchUpdatesTo(this)
        }
    }

    /**
     * Adapts the item-level ItemCallback to the index-based DiffUtil.Callback; a null list counts
     * as size 0, but a null element stops the diff with a NullPointerException at the !! checks.
     */
    private class ListDiffCallback<T>(
        private val oldList: List<T>?,
        private val newList: List<T>?,
        private val itemCallback: DiffUtil.ItemCallback<T>
    ) : DiffUtil.Callback() {

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return itemCallback.areItemsTheSame(oldList!![oldItemPosition]!!, newList!![newItemPosition]!!)
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return itemCallback.areContentsTheSame(oldList!![oldItemPosition]!!, newList!![newItemPosition]!!)
        }

        override fun getOldListSize(): Int = oldList?.size ?: 0

        override fun getNewListSize(): Int = newList?.size ?: 0

        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            return itemCallback.getChangePayload(oldList!![oldItemPosition]!!, newList!![newItemPosition]!!)
        }
    }
}
