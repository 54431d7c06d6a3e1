/*
 * Keeps a single-line chip group within its available width by removing overflowing chips and
 * appending a chip that shows how many were removed. Before each ChipGroup measure,
 * limitChildrenToWidth adds up child widths until the running total reaches the available width,
 * then addMoreIndicator adds the indicator, drops enough of the fitting chips to make room for it
 * along with every later chip, and writes the count into the indicator.
 */
package ru.pelraro.ui.fragments.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.children
import com.google.android.material.chip.ChipGroup
import com.my.mail.R
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ColoredTagsFactory

class CustomTagsGroupView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ChipGroup(context, attrs, defStyleAttr) {

    // Adds a "more" chip and replaces the chips that no longer fit with it
    private fun addMoreIndicator(
        isLastChild: Boolean,
        lastChildIndex: Int,
        childrenWidth: MutableMap<Int, Int>,
        maxGroupRemainingWidth: Int,
        widthMeasureSpec: Int
    ) {
        val moreTagsStringFormat = resources.getString(R.string.colored_tag_more)
        // The indicator is first formatted with 1 and measured with that text; once the removals
        // are known, its text is set to the removed count.
        val moreTag = ColoredTagsFactory().createChip(context, String.format(moreTagsStringFormat, 1))
        addView(moreTag)
        val indicatorWidth = measureChildWidth(moreTag, widthMeasureSpec, isLastChild)
        // This is how far the indicator exceeds the space left before the overflowing child; zero
        // or less means it fits without further removals.
        val overlappingWidth = indicatorWidth - maxGroupRemainingWidth
        val fittingFromEnd = countFittingChildren(overlappingWidth, childrenWidth)
        // Example: five chips 100 wide, width 350, indicator 80. Chip 3 overflows, leaving 50 of
        // space, so the overlap is 30 and one fitting chip is counted; firstHiddenChild is 2,
        // childCount is now 6 and 3 views are removed, keeping chips 0 and 1 plus the indicator.
        val firstHiddenChild = lastChildIndex - fittingFromEnd
        val maxRemovedChildren = childCount - 1
        val removeChildCount = maxRemovedChildren - firstHiddenChild
        removeViews(firstHiddenChild, removeChildCount)
        moreTag.text = String.format(moreTagsStringFormat, removeChildCount)
    }

    private fun countFittingChildren(overlappingWidth: Int, childrenWidth: MutableMap<Int, Int>) : Int {
        if (overlappingWidth <= 0) {
            return 0
        }
        var widthSum = 0
        var chipsCount = 0
        // mutableMapOf keeps insertion order, so reversed keys walk back from the last fitting
        // chip; an empty map yields 0.
        for (childIndex in childrenWidth.keys.reversed()) {
            val chipWidth = childrenWidth[childIndex]!!
            widthSum += chipWidth
            chipsCount += 1
            if (overlappingWidth <= widthSum) break
        }
        return chipsCount
    }

    /**
     * Sums the group's left padding, the child's left margin, its measured width, and the item
     * spacing unless it is the last child.
     */
    private fun measureChildWidth(child: View, widthMeasureSpec: Int, isLastChild: Boolean): Int {
        measureChild(child, widthMeasureSpec, 0)
        val params = child.layoutParams
        var childWidth = 0
        if (params is MarginLayoutParams) {
            childWidth += params.leftMargin
        }
        val spacing = if (!isLastChild) itemSpacing else 0
        return paddingLeft + childWidth + child.measuredWidth + spacing
    }

    private fun limitChildrenToWidth(widthMeasureSpec: Int) {
        if (!isSingleLine) {
            return
        }
        var currentWidth = 0
        val childrenWidth = mutableMapOf<Int, Int>()
        val maxGroupWidth = MeasureSpec.getSize(widthMeasureSpec)
        children.withIndex().forEach { (index, view) ->
            val isLastChild = childCount - 1 == index
            val childWidth = measureChildWidth(view, widthMeasureSpec, isLastChild)
            currentWidth += childWidth
            if (currentWidth >= maxGroupWidth) {
                val maxGroupRemainingWidth = maxGroupWidth - (currentWidth - childWidth)
                // Reaching the limit on the last child with space left means it fits exactly,
                // because total equals width, so no indicator is added.
                if (!isLastChild || maxGroupRemainingWidth < childWidth) {
                    addMoreIndicator(isLastChild, index, childrenWidth, maxGroupRemainingWidth, widthMeasureSpec)
                }
                return
            }
            childrenWidth[index] = childWidth
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        limitChildrenToWidth(widthMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    companion object
}
