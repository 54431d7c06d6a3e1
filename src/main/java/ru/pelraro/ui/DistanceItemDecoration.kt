package ru.pelraro.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces a linear list's items: distance between neighbours along the list's orientation, and
 * edgeDistance before the first item and after the last one.
 */
class DistanceItemDecoration(
    private val distance: Int,
    private val edgeDistance: Int = distance
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val before = if (position == 0) edgeDistance else distance
        val after = if (position == state.itemCount - 1) edgeDistance else 0
        val layoutManager = parent.layoutManager
        if (layoutManager is LinearLayoutManager && layoutManager.orientation == RecyclerView.HORIZONTAL) {
            outRect.set(before, 0, after, 0)
        } else {
            outRect.set(0, before, 0, after)
        }
    }
}
