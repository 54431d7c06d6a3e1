/*
 * Sets no content limit: the -1 is clamped to 0 by onViewSizeChanged. The snap is peekHeightRation
 * of the parent height plus 16dp, raised to minSnapHeight when that is larger.
 */
package com.vk.core.ui.bottomsheet.internal

import com.vk.core.util.Screen
import kotlin.math.max

/**
 * A snap strategy yielding peek height constrained by known parent size.
 */
public class PeekHeightSnapStrategy(
    private val peekHeightRation: Float = 0.5f,
    private val minSnapHeight: Int = 0,
) : ContentSnapStrategy() {
    override fun measureContentHeight(unusedHeight: Int, availableHeight: Int, parentWidth: Int): Int {
        return -1
    }

    override fun measureSnapHeight(unusedHeight: Int, availableHeight: Int, parentWidth: Int): Int {
        val peekHeight = (availableHeight * peekHeightRation).toInt()
        val extendedPeekHeight = peekHeight + Screen.dp(16)

        // Example: parent 1000 at ratio 0.5 gives 500 plus 16dp. minSnapHeight is used only if it
        // exceeds that, and max repeats this choice.
        val minPeekHeight = if (extendedPeekHeight > minSnapHeight) {
            extendedPeekHeight
        } else {
            minSnapHeight
        }

        return max(extendedPeekHeight, minPeekHeight)
    }
}
