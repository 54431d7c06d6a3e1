/*
 * Horizontal LinearLayoutManager base class that resizes children to fill the row. Each layout
 * pass resets child widths to wrap content and lays out once to measure. It then sums each child's
 * width plus margins and item decorations, and passes the leftover width to onSpreadSpace, or
 * calls onNotEnoughSpace when none is left. A second layout applies the widths the subclass set.
 * Sizing runs only while a RecyclerView is attached.
 */
package com.vk.superapp.ui.views.horizontalscroll

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class WidthSpreaderLayoutManager(context: Context) : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {

    private var recyclerView: RecyclerView? = null

    protected fun forEachChild(action: (View) -> Unit) {
        for (i in 0 until childCount) {
            getChildAt(i)?.let(action)
        }
    }

    protected fun getActualWidth(view: View): Int = view.measuredWidth

    @CallSuper
    override fun onAttachedToWindow(view: RecyclerView?) {
        super.onAttachedToWindow(view)
        recyclerView = view
    }

    @CallSuper
    override fun onDetachedFromWindow(view: RecyclerView?, recycler: RecyclerView.Recycler?) {
        super.onDetachedFromWindow(view, recycler)
        recyclerView = null
    }

    @CallSuper
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Reset child width params, to calculate after.
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            // Widths that an earlier pass widened must be dropped here, or the measurement below
            // would count the added space again and children would grow on every pass.
            child.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
            child.forceLayout()
        }
        super.onLayoutChildren(recycler, state)
        val rv = recyclerView

        if (rv == null || itemCount <= 0) {
            return
        }

        var contentSpace = 0
        var totalMargin = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            var childSpace = getActualWidth(child)
            val lp = child.layoutParams
            var sideMargin = 0
            if (lp is ViewGroup.MarginLayoutParams) {
                sideMargin = lp.marginStart + lp.marginEnd
            }

            val sideDecor = getLeftDecorationWidth(child) + getRightDecorationWidth(child)

            childSpace += sideDecor + sideMargin

            contentSpace += childSpace

            totalMargin += sideMargin + sideDecor
        }
        val availableWidth = width - paddingStart - paddingEnd
        // This is the leftover width and shadows the layout manager's width: with 1000 px
        // available and children totalling 880 px including margins, 120 px remain.
        val width = availableWidth - contentSpace
        // The available width minus margins and decorations only, which is what the children
        // themselves may occupy.
        val contentSpaceWithoutMargin = availableWidth - totalMargin

        // Exactly zero leftover width counts as not enough space.
        if (width > 0) {
            onSpreadSpace(contentSpaceWithoutMargin, width)
        } else {
            onNotEnoughSpace(contentSpaceWithoutMargin)
        }
        // Layout with new sizes
        super.onLayoutChildren(recycler, state)
    }

    protected open fun onNotEnoughSpace(contentSpace: Int) = Unit

    protected abstract fun onSpreadSpace(childContentSpace: Int, unoccupiedSpace: Int)

}
