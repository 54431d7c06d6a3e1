package com.vk.core.ui.bottomsheet.internal

import android.content.Context
import com.vk.core.util.Screen

/**
 * A snap strategy yielding full screen height in landscape and [percentInPortrait] of it in portrait.
 */
public open class FullHeightInAlbumSnapStrategy(
    private val context: Context,
    private val percentInPortrait: Float,
) : ContentSnapStrategy() {
    protected fun getPercent(): Float {
        return if (Screen.isOrientationHorizontal(context)) 1.0f else percentInPortrait
    }

    override fun measureContentHeight(unusedHeight: Int, availableHeight: Int, parentWidth: Int): Int {
        // Uses the screen height, not availableHeight. Example: percent 0.6 and height 2000 give
        // 800; landscape gives 0.
        return ((1.0f - getPercent()) * Screen.height()).toInt()
    }

    override fun measureSnapHeight(unusedHeight: Int, availableHeight: Int, parentWidth: Int): Int {
        // The caller passes parentHeight here, so the snap equals the parent height.
        return availableHeight
    }
}
