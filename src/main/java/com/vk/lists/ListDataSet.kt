package com.vk.lists

/**
 * A data set over a plain list: each change is announced to the premature observers before the
 * list changes and to the regular observers after.
 */
open class ListDataSet<T> : BaseListDataSet<T>() {

    val list: ArrayList<T> = ArrayList()

    override fun size(): Int = list.size

    override fun getItemAt(position: Int): T = list[position]

    override fun getList(): List<T> = list

    /**
     * A null list empties the data set.
     */
    override fun setItems(items: List<T>?) {
        notifyDataSetPreChanged()
        list.clear()
        if (items != null) {
            list.addAll(items)
        }
        notifyDataSetChanged()
    }

    /**
     * The new items go after the present ones and are announced as one inserted range.
     */
    override fun appendItems(items: List<T>?) {
        if (items.isNullOrEmpty()) return
        val start = list.size
        notifyItemRangePreInserted(start, items.size)
        list.addAll(items)
        notifyItemRangeInserted(start, items.size)
    }

    override fun clear() {
        notifyDataSetPreChanged()
        list.clear()
        notifyDataSetChanged()
    }
}
