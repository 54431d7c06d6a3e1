/*
 * Derives the content height from the unused space reported by the caller instead of measuring a
 * view. presetHeight overrides that height, and the minimum comes from minHeightRatio or
 * defaultMinExpandedHeight. The three public fields are mutable and are read again on every
 * measurement.
 */
package com.vk.core.ui.bottomsheet.internal

import com.vk.core.util.Screen

/**
 * A snap strategy yielding content's wrapped height.
 */
public class DynamicContentSnapStrategy @JvmOverloads constructor(
    public val animateLayoutChanges: Boolean = DEFAULT_ANIMATE_LAYOUT_CHANGES,
    private val defaultMinExpandedHeight: Int = DEFAULT_MIN_EXPANDED_HEIGHT,
) : ContentSnapStrategy() {

    public var minHeightRatio: Float = 0F
    public var presetHeight: Int = 0
    public var snapRatio: Float = DEFAULT_SNAP_RATIO

    override fun animateLayoutChanges(): Boolean {
        return animateLayoutChanges
    }

    override fun measureContentHeight(unusedHeight: Int, availableHeight: Int, parentWidth: Int): Int {
        var contentHeight = availableHeight - unusedHeight
        // The ratio applies only when it lies strictly between 0 and 1; otherwise the dp default
        // is used.
        val minExpandedHeight = if (minHeightRatio > 0F && minHeightRatio < 1F) {
            (availableHeight * minHeightRatio).toInt()
        } else {
            defaultMinExpandedHeight
        }

        // Example: available 1000, unused 700 gives content 300. With minHeightRatio 0.5 it rises
        // to 500, returning 500. presetHeight wins even over the minimum, and a preset above the
        // available height yields a negative value that the base clamps to 0.
        if (presetHeight > 0) {
            contentHeight = presetHeight
        } else if (contentHeight < minExpandedHeight) {
            contentHeight = minExpandedHeight
        } else if (contentHeight > availableHeight * MAX_HEIGHT_RATIO) {
            contentHeight = availableHeight
        }

        return (availableHeight - contentHeight)
    }

    override fun measureSnapHeight(unusedHeight: Int, availableHeight: Int, parentWidth: Int): Int {
        // Uses the same 90% test against the parent height as ContentHeightSnapStrategy, but snaps
        // at snapRatio instead of a fixed ratio.
        return if (availableHeight - unusedHeight > availableHeight * MAX_HEIGHT_RATIO) {
            @Suppress("SimplifiableCallChain")
            (availableHeight * snapRatio).toInt()
        } else {
            0
        }
    }

    private companion object {
        private val DEFAULT_MIN_EXPANDED_HEIGHT = Screen.dp(254)
        private const val MAX_HEIGHT_RATIO = 0.9f
        private const val DEFAULT_ANIMATE_LAYOUT_CHANGES = true
        private const val DEFAULT_SNAP_RATIO = 0.777f
    }
}
