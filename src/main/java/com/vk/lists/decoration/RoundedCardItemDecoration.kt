/*
 * Draws rounded card backgrounds behind RecyclerView items that are grouped into blocks, using bit
 * flags from BlockTypeProvider for each adapter position. getItemOffsets reserves a gap below
 * plain items and below spaced block ends. onDraw fills plain items with the page background.
 * onDrawOver merges consecutive children of a block into one rectangle, stamps background-coloured
 * corner pieces over its corners, then fills the parent's padding strips. The paint and the corner
 * bitmap share one colour, so changeTheme refreshes both, and scratch rects are reused across
 * frames instead of being allocated per draw.
 */
package com.vk.lists.decoration

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.ui.themes.Themable
import com.vk.lists.BlockTypeProvider
import com.vk.lists.R
import com.vk.palette.VkThemeHelperBase

/**
 * Android itemDecorator responsible for drawing rounded list items.
 */
open class RoundedCardItemDecoration(
    /**
     * In pixels
     */
    private val cornerRadius: Float,
    private val gap: Int,
    private val blockTypeProvider: BlockTypeProvider
) : RecyclerView.ItemDecoration(), Themable {

    /**
     * Bounds of the block being assembled in onDrawOver; emptied each time a block is flushed.
     */
    private val unionRect = RectF()
    /**
     * Index 0 records that the block has a first-item flag and index 1 that it ends spaced;
     * together they pick which corners get rounded.
     */
    private val cornerFlags = BooleanArray(2)

    private val cornerSrcRect = Rect()
    private val cornerDestRect = Rect()
    private val itemRect = RectF()
    protected val tempRect = Rect()
    /**
     * Children of the current onDrawOver pass, kept after the loop so the padding code can read
     * the first and last of them.
     */
    private val children = ArrayList<View>()

    private var drawTopPadding = true

    /**
     * Orders views by ascending top so blocks are merged in screen order.
     */
    private val topComparator: Comparator<View> = Comparator { v1, v2 -> v1.top.compareTo(v2.top) }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = resolveBackgroundColor()
    }

    /**
     * Declared after paint because createCornerBitmap draws with it; placed above, it would read
     * paint before paint is set.
     */
    private var cornerBitmap = createCornerBitmap()

    /**
     * The corner bitmap bakes in the paint colour, so it must be rebuilt after the colour changes.
     */
    override fun changeTheme() {
        paint.color = VkThemeHelperBase.resolveColor(R.attr.vk_background_page)
        cornerBitmap = createCornerBitmap()
    }

    /**
     * Fills rectF with the child's bounds including decoration offsets and margins, shifted by its
     * translation so moving items are followed; position is unused here but passed for overrides.
     */
    open fun RecyclerView.getDecoratedBounds(child: View, rectF: RectF, position: Int? = null) {
        this.getDecoratedBoundsWithMargins(child, tempRect)
        rectF.set(tempRect)
        rectF.offset(child.translationX, child.translationY)
        tempRect.setEmpty()
    }

    /**
     * Adds gap if it is present
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter ?: return
        val count = adapter.itemCount
        if (count == 0) {
            return
        }
        // Views that are being removed or are not yet bound can report a position outside 0 until
        // count, so they get no offset.
        val position = parent.getChildAdapterPosition(view)
        if (position < 0 || position >= count) {
            return
        }
        val type = blockTypeProvider.getBlockType(position)
        // type 0 is a plain item, flag 4 marks a spaced block end
        if (type == 0 || type.hasFlag(4)) {
            // Example: with gap 16, a type 0 item or a type 6 item (flags 2 and 4) gets 16 px
            // below it, while type 2 alone gets none and touches the next item of its block.
            outRect.bottom = gap
        }
    }

    /**
     * Draw backgrounds for items with blocks
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter ?: return
        val count = adapter.itemCount
        if (count == 0) {
            return
        }
        val childCount: Int = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i) ?: continue
            val adapterPosition = parent.getChildAdapterPosition(child)
            if (adapterPosition < 0 || adapterPosition >= count) {
                continue
            }
            val type = blockTypeProvider.getBlockType(adapterPosition)
            // Only plain items get a filled background here; block items are shaped by the corners
            // painted in onDrawOver.
            if (type == 0) {
                parent.getDecoratedBounds(child, itemRect, adapterPosition)
                c.drawRect(itemRect, paint)
            }
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter ?: return
        val count = adapter.itemCount
        if (count == 0) {
            return
        }
        val childCount: Int = parent.childCount
        unionRect.setEmpty()
        cornerFlags.fill(false)
        children.clear()
        // Children usually come ordered by top; one pass detects any child above its predecessor
        // and only then pays for a sort.
        var maxTop = Int.MIN_VALUE
        var needSort = false
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i) ?: continue
            children.add(child)
            if (maxTop > child.top) {
                needSort = true
            }
            maxTop = child.top
        }
        if (needSort) {
            children.sortWith(topComparator)
        }
        for (i in 0 until children.size) {
            val child = children[i]
            val adapterPosition = parent.getChildAdapterPosition(child)
            if (adapterPosition < 0 || adapterPosition >= count) {
                continue
            }
            parent.getDecoratedBounds(child, itemRect)
            val type = blockTypeProvider.getBlockType(adapterPosition)
            val spaced = type.hasFlag(4)

            if (spaced) {
                // Removes the gap reserved by getItemOffsets so the card's bottom corners sit
                // above it.
                itemRect.bottom -= gap
            }

            if (unionRect.isEmpty) {
                unionRect.set(itemRect)
            } else {
                unionRect.union(itemRect)
            }

            // flag 2 marks the first item of a block
            if (type.hasFlag(2)) {
                cornerFlags[0] = true
            }
            if (spaced) {
                cornerFlags[1] = true
            }

            if (spaced) {
                // Paints the gap strip under the spaced item in the background colour, separating
                // this block from the next.
                c.drawRect(unionRect.left, unionRect.bottom, unionRect.right, unionRect.bottom + gap, paint)
            }

            // A block is flushed at a plain item, a spaced item or the last child; items with
            // other flags only extend the union.
            if (type == 0 || spaced || i == childCount.minus(1)) {
                val top = cornerFlags[0]
                val bottom = cornerFlags[1]
                if (top || bottom) {
                    // The bitmap holds one corner cut-out in each quadrant; e.g. cornerRadius 8
                    // gives a 16 px bitmap and 8 px corners.
                    val cornersSize = (cornerBitmap.width / 2)
                    val width = (0.5f + unionRect.width()).toInt()
                    val height = (0.5f + unionRect.height()).toInt()
                    cornerSrcRect.set(0, 0, cornersSize, cornersSize)
                    cornerDestRect.set(cornerSrcRect)

                    // Indexes 0 to 3 map to top-left, top-right, bottom-left and bottom-right;
                    // corners on an unflagged edge are skipped.
                    for (index in 0 until  4) {
                        val isLeft = index % 2 == 0
                        val isTop = index / 2 == 0

                        if ((isTop && !top) || (!isTop && !bottom)) {
                            continue
                        }
                        val srcLeft = when (isLeft) {
                            true -> 0
                            else -> cornerBitmap.width - cornersSize
                        }
                        val srcTop = if (isTop) 0 else cornerBitmap.height - cornersSize
                        cornerSrcRect.offsetTo(srcLeft, srcTop)
                        // The destination is placed relative to the union size, then shifted to
                        // its left and top; e.g. a 300x120 union at (16, 40) with 8 px corners
                        // puts the bottom-right corner at (308, 152).
                        val destLeft = when (isLeft) {
                            true -> 0
                            else -> width - cornersSize
                        }
                        val destTop = if (isTop) 0 else height - cornersSize
                        cornerDestRect.offsetTo(destLeft, destTop)
                        cornerDestRect.offset(unionRect.left.toInt(), unionRect.top.toInt())
                        c.drawBitmap(cornerBitmap, cornerSrcRect, cornerDestRect, null)
                    }
                }
                unionRect.setEmpty()
                cornerFlags.fill(false)
            }
        }

        val currentAdapter = parent.adapter
        if (null == currentAdapter || currentAdapter.itemCount == 0) {
            return
        }
        // Strips are drawn over the children, so item content lying under the parent's padding is
        // hidden by the background colour.
        if (shouldDrawLeftPadding()) {
            val paddingLeft: Int = parent.paddingLeft
            if (paddingLeft > 0) {
                tempRect.set(0, 0, paddingLeft, parent.height)
                itemRect.set(tempRect)
                c.drawRect(itemRect, paint)
            }
        }
        if (shouldDrawRightPadding()) {
            val paddingRight: Int = parent.paddingRight
            if (paddingRight > 0) {
                tempRect.set(parent.width - paddingRight, 0, parent.width, parent.height)
                itemRect.set(tempRect)
                c.drawRect(itemRect, paint)
            }
        }
        if (shouldDrawTopPadding()) {
            val paddingTop: Int = parent.paddingTop
            if (paddingTop > 0) {
                if (children.isNotEmpty()) {
                    val firstChild = children.first()
                    val position = parent.getChildAdapterPosition(firstChild)
                    parent.getDecoratedBounds(firstChild, itemRect)
                    // Fills above the first item only when adapter position 0 is visible and
                    // starts below the top edge.
                    if (position == 0 && itemRect.top > 0) {
                        tempRect.set(parent.paddingLeft, 0, parent.width - parent.paddingRight, itemRect.top.toInt())
                        itemRect.set(tempRect)
                        c.drawRect(itemRect, paint)
                    }
                }
            }
        }
        if (shouldDrawBottomPadding()) {
            val lastChild = children.lastOrNull()
            if (null != lastChild) {
                val position = parent.getChildAdapterPosition(lastChild)
                // Only when the last adapter item is visible is the area from its card bottom,
                // above the gap if spaced, down to parent.bottom filled.
                if (position == currentAdapter.itemCount - 1) {
                    parent.getDecoratedBounds(lastChild, itemRect)
                    val type = blockTypeProvider.getBlockType(position)
                    val spaced = type.hasFlag(4)
                    if (spaced) {
                        itemRect.bottom -= gap
                    }
                    tempRect.set(parent.paddingLeft, itemRect.bottom.toInt(), parent.width - parent.paddingRight, parent.bottom)
                    itemRect.set(tempRect)
                    c.drawRect(itemRect, paint)
                }
            }
        }
    }

    /**
     * Read through shouldDrawTopPadding, so the change applies from the next draw.
     */
    fun setShouldDrawTopPadding(shouldDrawTopPadding: Boolean) {
        this.drawTopPadding = shouldDrawTopPadding
    }

    protected open fun shouldDrawLeftPadding() = true
    protected open fun shouldDrawRightPadding() = true
    protected open fun shouldDrawTopPadding() = drawTopPadding
    protected open fun shouldDrawBottomPadding() = true

    /**
     * True when every bit of flag is set; e.g. type 6 has flag 4 (6 and 4 = 4) but type 3 does
     * not.
     */
    private fun Int.hasFlag(flag: Int): Boolean {
        return this and flag == flag
    }

    private fun createCornerBitmap(): Bitmap {
        // Full circle diameter rounded to the nearest pixel; e.g. radius 7.3 gives 15.
        val size = (2f * cornerRadius + 0.5f).toInt()

        val path = Path()
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // An inverse fill paints everything outside the oval, leaving four background-coloured
        // corner pieces around a transparent circle.
        path.fillType = Path.FillType.INVERSE_WINDING
        path.addOval(0f, 0f, size.toFloat(), size.toFloat(), Path.Direction.CW)
        canvas.drawPath(path, paint)
        bitmap.prepareToDraw()
        return bitmap
    }

    private fun resolveBackgroundColor(): Int = VkThemeHelperBase.resolveColor(R.attr.vk_background_page)
}
