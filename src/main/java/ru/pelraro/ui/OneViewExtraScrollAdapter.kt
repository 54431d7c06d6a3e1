/*
 * A RecyclerView adapter with zero or one item, toggled through the ExtraScrollDelegate calls. It
 * also reports the attached item's view as the scroll view, and that view comes from the
 * ViewProvider, bound once when it is created.
 */
package ru.pelraro.ui

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.ui.fragments.mailbox.pull.ExtraScrollDelegate
import ru.pelraro.uikit.adapter.ViewProvider

/**
 * The extra room below the list that a pull scrolls into: one item, present only while the extra
 * scroll is enabled (the finger is down), removed when it is disabled.
 */
class OneViewExtraScrollAdapter(
    private val viewProvider: ViewProvider
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ExtraScrollDelegate {

    private var enabled = false
    private var scrollView: View? = null

    override fun getItemCount(): Int = if (enabled) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = viewProvider.createView(parent)
        viewProvider.bindView(view)
        return object : RecyclerView.ViewHolder(view) {}
    }

    /**
     * Nothing to bind per position, since the view was bound when it was created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit

    override fun getItemViewType(position: Int): Int = viewProvider.hashCode()

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        scrollView = holder.itemView
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        // Only the current view is cleared, so a late detach of an older holder does not drop the
        // view attached after it.
        if (scrollView === holder.itemView) {
            scrollView = null
        }
    }

    override fun enableExtraScroll() {
        // The guards keep notifications matching getItemCount. A second enable would otherwise
        // report an insert while the count stays at 1.
        if (!enabled) {
            enabled = true
            notifyItemInserted(0)
        }
    }

    override fun disableExtraScroll() {
        if (enabled) {
            enabled = false
            notifyItemRemoved(0)
        }
    }

    override fun getScrollView(): View? = scrollView
}
