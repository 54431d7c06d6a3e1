package com.vk.lists

import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter over a ListDataSet: it shows the data set's items and follows its change
 * notifications.
 */
abstract class SimpleAdapter<T, VH : RecyclerView.ViewHolder>(
    val dataSet: ListDataSet<T> = ListDataSet()
) : RecyclerView.Adapter<VH>() {

    init {
        dataSet.registerAdapterDataObserver(BaseListDataSet.wrapAdapter(this))
    }

    override fun getItemCount(): Int = dataSet.size()

    fun getItemAt(position: Int): T = dataSet.getItemAt(position)

    fun appendItems(items: List<T>?) {
        dataSet.appendItems(items)
    }

    fun clear() {
        dataSet.clear()
    }
}
