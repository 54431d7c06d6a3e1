/*
 * Draws a sticky copy of the current section header over the top of a RecyclerView. On each draw
 * it takes the child under the top padding, walks back through the list to the nearest HEADER
 * item, and creates and binds a detached holder for it. It reuses that holder while the position
 * and view type match. If the row touching the sticky header's bottom edge is itself a header, the
 * sticky one is shifted up so the next header pushes it out, either clipped or faded. The cache is
 * cleared on adapter changes and layout changes; the data observer is registered only if the
 * adapter is set before construction.
 */
package ru.pelraro.ui.fragments.adapter.folders.itemdecorators

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import ru.pelraro.logic.content.EnumHolderType
import ru.pelraro.logic.content.HolderType
import ru.pelraro.ui.fragments.adapter.folders.MultiHoldersAdapter

/**
 * shouldFadeOutHeader chooses fading instead of clipping while one header pushes out another.
 */
class HeaderItemDecoration(private val parent: RecyclerView, private val shouldFadeOutHeader: Boolean = false) : RecyclerView.ItemDecoration() {

    // Header view built for the last found header position; dropped when data or layout changes
    private var cachedHeader: Pair<Int, RecyclerView.ViewHolder>? = null

    init {
        // Any data change can move header positions or change their content, so every callback
        // drops the cached view.
        parent.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                cachedHeader = null
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                cachedHeader = null
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                cachedHeader = null
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                cachedHeader = null
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                cachedHeader = null
            }
        })
        // A size change means the cached header was measured for the old width.
        parent.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int,
                                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                cachedHeader = null
            }

        })
    }

    /**
     * The shift by paddingTop puts the header just below the list's top padding, not over it.
     */
    private fun drawHeader(c: Canvas, header: View, paddingTop: Int) {
        c.save()
        c.translate(0f, paddingTop.toFloat())
        header.draw(c)
        c.restore()
    }

    /**
     * The header view is never attached to the RecyclerView, so it is measured and laid out here.
     * Its width is the parent width minus horizontal padding, and its height wraps content. For
     * example, a width of 1080 with 16 px padding on each side gives 1048. It is laid out at the
     * origin, so its bottom equals its height.
     */
    private fun measureAndLayout(parent: ViewGroup, view: View) {
        val width = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val height = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        val childWidth = ViewGroup.getChildMeasureSpec(width,
                parent.paddingLeft + parent.paddingRight, view.layoutParams.width)
        val childHeight = ViewGroup.getChildMeasureSpec(height,
                parent.paddingTop + parent.paddingBottom, view.layoutParams.height)
        view.measure(childWidth, childHeight)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    /**
     * Returns the first child whose decorated bounds, margins included, contain the y point. The
     * top edge counts and the bottom edge does not, so where two rows meet, the lower row matches.
     */
    private fun findChildAtContactPoint(parent: RecyclerView, contactPoint: Int): View? {
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val bounds = Rect()
            parent.getDecoratedBoundsWithMargins(child, bounds)

            if (bounds.bottom > contactPoint && bounds.top <= contactPoint) return child
        }
        return null
    }

    /**
     * Returns the position itself if it is a header, or -1 if no header is at or above it. For
     * example, in the list [H, F, F, H, F], position 2 gives 0 and position 4 gives 3.
     */
    private fun findHeaderPosition(position: Int): Int {
        var currentPosition = position
        while (!isHeaderPosition(currentPosition)) {
            if (--currentPosition < 0) {
                currentPosition = -1
                break
            }
        }
        return currentPosition
    }

    /**
     * A fresh holder comes from createViewHolder and is bound through an unchecked cast, so any
     * adapter's bind method accepts it. It is cached with its position for the next frames.
     */
    private fun getHeaderView(position: Int, parent: RecyclerView): View? {
        if (parent.adapter == null) return null
        val headerPosition = findHeaderPosition(position)
        if (headerPosition == -1) return null
        val type = parent.adapter?.getItemViewType(headerPosition)
        if (type != null) {
            if (cachedHeader?.first == headerPosition && cachedHeader?.second?.itemViewType == type) {
                return cachedHeader?.second?.itemView
            }
            val headerHolder = parent.adapter?.createViewHolder(parent, type)
            if (headerHolder != null) {
                (parent.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>?)?.onBindViewHolder(headerHolder, headerPosition)
                measureAndLayout(parent, headerHolder.itemView)
                cachedHeader = Pair(headerPosition, headerHolder)
                return headerHolder.itemView
            }
        }
        return null
    }

    /**
     * Only a MultiHoldersAdapter is recognised. Any other adapter, or a position out of range,
     * gives false, so no sticky header is drawn.
     */
    private fun isHeaderPosition(position: Int): Boolean {
        val adapter = parent.adapter
        if (adapter is MultiHoldersAdapter && position >= 0 && position < adapter.itemCount) {
            val item = adapter.currentList[position]
            if (item.getHolderType() == EnumHolderType.HEADER) return true
        }
        return false
    }

    /**
     * The translation puts the current header's bottom at the next header's top. For example, a
     * next top of 30 and a height of 48 draws it at -18. When fading, alpha is (top - paddingTop)
     * / height * 255: with padding 0, top 30 and height 60, that gives 127. restoreToCount undoes
     * the clip or layer and the translation together.
     */
    private fun drawPushingHeader(c: Canvas, currentHeader: View, nextHeader: View, paddingTop: Int) {
        val saveCount = c.save()
        if (!shouldFadeOutHeader) {
            c.clipRect(0, paddingTop, c.width, paddingTop + currentHeader.height)
        } else {
            c.saveLayerAlpha(RectF(0f, 0f, c.width.toFloat(), c.height.toFloat()),
                    ((nextHeader.top - paddingTop).toFloat() / nextHeader.height * 255).toInt())
        }
        c.translate(0f, (nextHeader.top - currentHeader.height).toFloat())
        currentHeader.draw(c)
        c.restoreToCount(saveCount)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // If no child sits at the top-left padding corner, nothing is drawn.
        val firstTop = parent.findChildViewUnder(parent.paddingLeft.toFloat(), parent.paddingTop.toFloat()) ?: return
        val topChildPosition = parent.getChildAdapterPosition(firstTop)
        if (topChildPosition == RecyclerView.NO_POSITION) return
        val currentHeader = getHeaderView(topChildPosition, parent) ?: return
        // The y where the sticky header ends, measured from the top of the RecyclerView.
        val contactPoint = currentHeader.bottom + parent.paddingTop
        val childInContact = findChildAtContactPoint(parent, contactPoint) ?: return
        // When a header touches that edge, it pushes the sticky one instead of letting it be drawn
        // at rest.
        if (isHeaderPosition(parent.getChildAdapterPosition(childInContact))) {
            drawPushingHeader(c, currentHeader, childInContact, parent.paddingTop);
            return
        }
        drawHeader(c, currentHeader, parent.paddingTop)
    }
}
