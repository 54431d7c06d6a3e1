/*
 * Sizes the sheet to the view's measured height plus verticalPadding, never going below
 * anchorHeight. The intermediate snap is either fixed by snapHeight or derived from the parent
 * height.
 */
package com.vk.core.ui.bottomsheet.internal

import android.view.View
import com.vk.core.util.Screen

/**
 * A snap strategy yielding content's preferred height, if no size presets are available.
 */
public class ContentHeightSnapStrategy(
    public val view: View,
    private val verticalPadding: Int = 0,
    private val snapHeight: Int = -1,
    private val anchorHeight: Int = 0,
    private val animateLayoutChanges: Boolean = false,
) : ContentSnapStrategy() {

    override fun animateLayoutChanges(): Boolean {
        return animateLayoutChanges
    }

    override fun measureContentHeight(unusedHeight: Int, availableHeight: Int, parentWidth: Int): Int {
        var contentHeight = view.measuredHeight
        if (contentHeight == 0) {
            view.measure(0, 0)
            contentHeight = view.measuredHeight
        }
        contentHeight += verticalPadding

        // For available 1000: content 400 gives 600, while content 950 exceeds 900 and counts as
        // 1000, giving 0, which is then raised to anchorHeight.
        if (contentHeight < MIN_CONTENT_HEIGHT) {
            contentHeight = MIN_CONTENT_HEIGHT
        } else if (contentHeight > availableHeight * 0.9f) {
            contentHeight = availableHeight
        }

        return (availableHeight - contentHeight).coerceAtLeast(anchorHeight)
    }

    override fun measureSnapHeight(unusedHeight: Int, availableHeight: Int, parentWidth: Int): Int {
        if (snapHeight >= 0) {
            return snapHeight
        }

        // A negative snapHeight means the snap is computed here. availableHeight is the parent
        // height that onViewSizeChanged passes in. If unused 50 of 1000, 950 > 900, so the snap is
        // 777; otherwise it is 0.
        return if (availableHeight - unusedHeight > availableHeight * 0.9f) {
            @Suppress("SimplifiableCallChain")
            (availableHeight * 0.777f).toInt()
        } else {
            0
        }
    }

    private companion object {
        @Suppress("DEPRECATION")
        val MIN_CONTENT_HEIGHT = Screen.dp(1)
    }
}
