package com.vk.lists

import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter over a [ListDataSet] whose items include section headers; the subclass tells headers
 * from items by view type. It shows the data set's items and follows its change notifications.
 */
abstract class HeaderAdapter<T>(list: ListDataSet<T>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val dataSet: ListDataSet<T> = list ?: ListDataSet()

    init {
        dataSet.registerAdapterDataObserver(BaseListDataSet.wrapAdapter(this))
    }

    override fun getItemCount(): Int = dataSet.size()

    fun getItemAt(position: Int): T = dataSet.getItemAt(position)
}
