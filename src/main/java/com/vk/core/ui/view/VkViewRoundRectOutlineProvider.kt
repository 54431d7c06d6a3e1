package com.vk.core.ui.view

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import kotlin.math.roundToInt

/**
 * Provides a [ViewOutlineProvider] that rounds corners.
 */
class VkViewRoundRectOutlineProvider(
    private val cornerRadius: Float,
    private val bottomCorners: Boolean = true
) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        // Without bottom corners the outline is extended below the view so they are not visible
        val bottomOffset = if (bottomCorners) 0f else cornerRadius
        // Top corners are always rounded. For example, radius 12.5 on a 100 px view gives a bottom
        // edge of 113 (112.5 rounded).
        outline.setRoundRect(
            0,
            0,
            view.width,
            (view.height + bottomOffset).roundToInt(),
            cornerRadius
        )
    }
}
