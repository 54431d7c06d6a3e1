/*
 * Horizontal layout manager for small widgets that widens each child by an equal share of the free
 * space and then makes every child as tall as the tallest one. When the row is too narrow and
 * there are at most three items, it divides the usable width evenly among them and ignores their
 * measured widths.
 */
package com.vk.superapp.ui.views.horizontalscroll

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

class MiniWidgetsSpreaderLayoutManager(context: Context) : WidthSpreaderLayoutManager(context) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)

        // Make widgets with same size.
        var maxHeight = 0
        // Find max height
        forEachChild { child ->
            if (child.measuredHeight >= maxHeight) {
                maxHeight = child.measuredHeight
            }
        }
        forEachChild {
            it.layoutParams?.let { it.height = maxHeight }
        }
    }

    override fun onSpreadSpace(childContentSpace: Int, unoccupiedSpace: Int) {
        val elementSize = unoccupiedSpace / itemCount
        forEachChild {
            it.layoutParams?.let { lp -> lp.width = getActualWidth(it) + elementSize }
        }
    }

    override fun onNotEnoughSpace(contentSpace: Int) {
        // With more than three items, the children keep their measured widths and overflow the
        // row.
        if (itemCount > 3) {
            return
        }
        val size = contentSpace / itemCount
        forEachChild {
            it.layoutParams?.let { lp -> lp.width = size }
        }
    }

    companion object
}
