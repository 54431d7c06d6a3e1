package ru.pelraro.search.common.ui.recycler.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Creates the view holders of one item type for ViewHolderProvider.
 */
abstract class BaseViewHolderFactory<T> {

    abstract fun createViewHolder(parent: ViewGroup): BaseViewHolder<T>

    /**
     * Inflates the row layout into the list without attaching it.
     */
    protected fun inflate(parent: ViewGroup, @LayoutRes layoutRes: Int): View =
        LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
}
