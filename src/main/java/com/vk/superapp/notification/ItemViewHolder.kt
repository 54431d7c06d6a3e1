package com.vk.superapp.notification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * A notifications list row that shows one item.
 */
internal abstract class ItemViewHolder<T : Item>(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(item: T)
}

/**
 * Inflates a row layout into the list without attaching it.
 */
internal fun inflate(parent: ViewGroup, @LayoutRes layoutResId: Int): View =
    LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
