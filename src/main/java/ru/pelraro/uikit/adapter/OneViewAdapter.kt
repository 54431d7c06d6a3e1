/*
 * Shows exactly one view as a single RecyclerView item, built either by a ViewProvider or by
 * inflating a layout resource.
 */
package ru.pelraro.uikit.adapter

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * The view type defaults to the provider's hash code. The layout constructor uses the resource id
 * instead, so two adapters with the same layout share a view type.
 */
class OneViewAdapter(
    private val viewProvider: ViewProvider,
    private val viewType: Int = viewProvider.hashCode()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    constructor(@LayoutRes layoutResId: Int, viewSetup: ((View) -> Unit)? = null) : this(
        LayoutResViewProvider(layoutResId, viewSetup),
        layoutResId
    )

    override fun getItemCount(): Int = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = viewProvider.createView(parent)
        // The view is bound once here because onBindViewHolder does nothing.
        viewProvider.bindView(view)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit

    override fun getItemViewType(position: Int): Int = viewType

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
