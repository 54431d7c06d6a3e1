/*
 * Base RecyclerView holder that inflates the given layout into the container without attaching it,
 * and keeps the last bound item before the subclass renders it.
 */
package com.vk.superapp.apps.internal

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

internal abstract class AppItemViewHolder<T>(@LayoutRes layoutRes: Int, container: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(container.context)
        .inflate(layoutRes, container, false)) {

    var item: T? = null

    fun bind(item: T) {
        this.item = item
        onBind(item)
    }

    abstract fun onBind(item: T)
}
