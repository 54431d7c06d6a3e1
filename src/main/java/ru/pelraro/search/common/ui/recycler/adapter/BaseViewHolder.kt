package ru.pelraro.search.common.ui.recycler.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of a search list that shows one item of type T.
 */
abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(item: T)
}
