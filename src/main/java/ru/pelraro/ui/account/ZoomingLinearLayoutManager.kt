/*
 * A horizontal LinearLayoutManager that scales children by their distance from the center and
 * reports the item nearest the center to a listener. After each layout it scrolls by zero to
 * reapply scaling, and on the first layout that has a child it records that child's x as the
 * reference for the scaling range. Every scroll step rescales the children and sends
 * onCenterItemChanging. When scrolling stops it sends onCenterItemIdle with the nearest child.
 * Both callbacks pass a child index. centerPosition holds an adapter position and is updated as a
 * side effect of findCenterItemIndex.
 */
package ru.pelraro.ui.account

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.my.mail.R

import ru.pelraro.ui.fragments.adapter.AdapterDataResolver

internal class ZoomingLinearLayoutManager(
    private val onCenterItemChangedListener: OnCenterItemChangedListener,
    context: Context,
    orientation: Int,
    reverseLayout: Boolean,
    private val dataResolver: AdapterDataResolver<*>
) : LinearLayoutManager(context, orientation, reverseLayout) {
    private val avatarSizeActive =
        context.resources.getDimensionPixelSize(R.dimen.leeloo_account_avatar_size_active)
    /**
     * Starts at Int.MAX_VALUE / 2, which the chooser view also uses as its re-anchor point.
     */
    var centerPosition = Int.MAX_VALUE / 2
        private set

    private val View.centerX: Int
        get() = (x + width / 2f).toInt()

    /**
     * Returns the child index nearest the middle, or -1 with no children. Because the comparison
     * is strict, a tie keeps the earlier child.
     */
    private fun findCenterItemIndex(): Int {
        val center = width / 2
        var minCenterOffset = Int.MAX_VALUE
        var indexOfMinView = -1
        for (index in 0 until childCount) {
            val child = getChildAt(index)!!
            val centerOffset = Math.abs(center - child.centerX)
            if (centerOffset < minCenterOffset) {
                centerPosition = getPosition(child)
                indexOfMinView = index
                minCenterOffset = centerOffset
            }
        }
        return indexOfMinView
    }

    private fun getCenterChild(indexOfMinView: Int) = getChildAt(indexOfMinView)

    private fun View.asChildPosition(): Int = getPosition(this)

    private var hasInitialOffset = false
    private var initialChildX = -1f

    /**
     * Scrolling by 0 moves nothing but runs the scaling pass. Scaling stays off until a first
     * child has supplied initialChildX.
     */
    private fun applyZoomOnLayout(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        scrollHorizontallyBy(0, recycler, state)
        if (!hasInitialOffset) {
            getChildAt(0)?.let {
                hasInitialOffset = true
                initialChildX = it.x
            }
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
        applyZoomOnLayout(recycler, state)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            val center = findCenterItemIndex()
            onCenterItemChangedListener.onCenterItemIdle(center, getCenterChild(center))
        }

    }

    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        if (hasInitialOffset) {
            val center = width / 2f
            // Distance at which scaling bottoms out. For example, width 1080, initialChildX 0 and
            // avatar 120 give 540 - 0 + 60 = 600.
            val firstItem = center - initialChildX + (avatarSizeActive / 2f)
            val cycleSize = dataResolver.cycleSize
            for (index in 0 until childCount) {
                val child = getChildAt(index)!!
                val childPosition = child.asChildPosition()
                val real =
                    Math.abs(center - (child.x + (avatarSizeActive / 2f))).coerceAtMost(firstItem)
                // Positions that are multiples of cycleSize always stay full size. Others shrink
                // from 0.95 at the center to 0.68 at firstItem or beyond; for example, distance
                // 300 of 600 gives 0.815.
                val scale = if (childPosition % cycleSize == 0) {
                    1f
                } else {
                    0.95f + (-0.26999998f * real / firstItem)
                }
                child.scaleX = scale
                child.scaleY = scale
            }
            onCenterItemChangedListener.onCenterItemChanging(findCenterItemIndex())
        }
        return scrolled
    }

    internal interface OnCenterItemChangedListener {

        fun onCenterItemIdle(centerPosition: Int, centerView: View?)

        fun onCenterItemChanging(centerPosition: Int)
    }

    companion object
}
