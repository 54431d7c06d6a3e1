package ru.pelraro.ui.fragments.adapter.folders.base

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A holder of the folder lists. Before each bind the adapter hands it the params and the listener
 * registered for its holder type, and the position it is bound at.
 */
abstract class BaseHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var params: HolderParams? = null
    private var listener: HolderListener? = null
    private var boundPosition: Int? = null

    protected val context: Context
        get() = itemView.context

    abstract fun bind(item: T)

    fun setParams(params: HolderParams?) {
        this.params = params
    }

    fun getParams(): HolderParams? = params

    fun setListener(listener: HolderListener?) {
        this.listener = listener
    }

    fun getListener(): HolderListener? = listener

    fun setPosition(position: Int) {
        boundPosition = position
    }

    /**
     * The adapter position of the last bind, or null before the first one.
     */
    fun getBoundPosition(): Int? = boundPosition

    /**
     * Marks what a holder type tells its holders (click callbacks).
     */
    interface HolderListener

    /**
     * Marks the settings shared by the holders of one type.
     */
    interface HolderParams
}
