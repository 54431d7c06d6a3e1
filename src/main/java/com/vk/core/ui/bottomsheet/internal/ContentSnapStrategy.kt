package com.vk.core.ui.bottomsheet.internal

/**
 * A snap strategy yielding optimal height for displaying current bottom sheet's content.
 */
public abstract class ContentSnapStrategy {

    /**
     * Whether layout changes of view hierarchy inside bottom sheet should be animated.
     */
    public open fun animateLayoutChanges(): Boolean {
        // Layout changes are not animated unless a subclass overrides this.
        return false
    }

    /**
     * Compute content height to configure max anchor.
     */
    protected abstract fun measureContentHeight(
        unusedHeight: Int, availableHeight: Int, parentWidth: Int,
    ): Int

    /**
     * Compute snapping height to configure intermediate anchor.
     */
    protected abstract fun measureSnapHeight(
        unusedHeight: Int, availableHeight: Int, parentWidth: Int,
    ): Int

    /**
     * Fills [params] with the heights measured for the current view size.
     */
    public fun onViewSizeChanged(
        unusedHeight: Int,
        availableHeight: Int,
        parentHeight: Int,
        parentWidth: Int,
        params: OutParams,
    ) {
        // maxHeight is never negative, so -1 from measureContentHeight becomes 0. snapHeight is
        // not clamped.
        params.maxHeight = measureContentHeight(unusedHeight, availableHeight, parentWidth)
            .coerceAtLeast(minimumValue = 0)
        // snap height is measured against the parent height, not the available one
        params.snapHeight = measureSnapHeight(unusedHeight, parentHeight, parentWidth)
    }

    /**
     * Mutable holder for the measured heights.
     */
    public open class OutParams(
        var snapHeight: Int = 0,
        var maxHeight: Int = 0,
    )
}
