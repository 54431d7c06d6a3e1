/*
 * Snaps an account list so the centered item settles in place after a fling. The Scroller that
 * estimates fling distance is created in attachToRecyclerView. Before that call,
 * calculateScrollDistance returns zeros. For horizontal lists with more than one span, a centered
 * item whose position starts a span group is swapped for the next child.
 */
package ru.pelraro.ui.account

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.ui.fragments.adapter.AdapterDataResolver

class LeelooAccountCenterLinearSnapper(private val dataResolver: AdapterDataResolver<*>) : CenterLinearSnapper() {

    private var scroller: Scroller? = null

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        scroller = Scroller(recyclerView?.context, DecelerateInterpolator())
        super.attachToRecyclerView(recyclerView)
    }

    /**
     * These bounds cap the estimated fling end point at 2000 pixels on each axis, in both
     * directions.
     */
    private val minX : Int = -2000
    private val maxX : Int = 2000
    private val minY : Int = -2000
    private val maxY : Int = 2000

    override fun calculateScrollDistance(velocityX: Int, velocityY: Int): IntArray {
        val out = IntArray(2)
        // The fling is simulated from the origin, so finalX and finalY are the distances the fling
        // would travel, clamped to the bounds above.
        scroller?.fling(0, 0, velocityX, velocityY, minX, maxX, minY, maxY)
        out[0] = scroller?.finalX ?: 0
        out[1] = scroller?.finalY ?: 0
        return out
    }

    companion object {}

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        return when {
            layoutManager.canScrollVertically() -> {
                findCenterView(layoutManager, getVerticalHelper(layoutManager))
            }
            layoutManager.canScrollHorizontally() -> {
                val middlePosition = findCenterPosition(layoutManager, getHorizontalHelper(layoutManager))
                when {
                    middlePosition < 0 -> {
                        null
                    }
                    else -> {
                        // middlePosition is used as a child index here, and getPosition turns it
                        // into an adapter position.
                        var view = layoutManager.getChildAt(middlePosition)
                        if (view != null) {
                            val position = layoutManager.getPosition(view)
                            val spanCount = dataResolver.getSpanCount()
                            // For example, with spanCount 2, adapter position 4 gives 4 % 2 == 0,
                            // so the next child is used instead. If there is no next child, the
                            // result is null.
                            if (spanCount > 1 && position % spanCount == 0) {
                                view = layoutManager.getChildAt(middlePosition + 1)
                            }
                        }
                        view
                    }
                }
            }
            else -> {
                null
            }
        }
    }
}
