/*
 * Decides whether hiding is allowed for a RecyclerView by looking only at the child views that are
 * currently attached. isHidingEnabled is true only when the list is away from its first item and
 * its last item is not on screen.
 */
package ru.pelraro.portal.app.adapter.ui

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class RecyclerViewRule(private val recyclerView: RecyclerView): Rule {
    private fun isAtTop(recyclerView: RecyclerView): Boolean {
        val firstChild = recyclerView.getChildAt(0)
        // An empty adapter or a list with no attached children counts as being at the top, which
        // keeps hiding off.
        return recyclerView.adapter!!.itemCount == 0 || firstChild == null || recyclerView.getChildViewHolder(
            firstChild
        ).position == 0
    }

    private fun isLastItemVisible(recyclerView: RecyclerView): Boolean {
        // With no attached child this returns false, so the last item counts as not visible.
        val lastChild: View? = recyclerView.getChildAt(recyclerView.childCount - 1)
        lastChild?.let {
            val position = recyclerView.getChildViewHolder(it).position
            return position == recyclerView.adapter!!.itemCount - 1
        }
        return false
    }

    override fun isHidingEnabled(): Boolean {
        return !isAtTop(recyclerView) && !isLastItemVisible(recyclerView)
    }
}
