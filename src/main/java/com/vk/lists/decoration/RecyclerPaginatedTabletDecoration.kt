/*
 * Draws over a paginated view, filling the recycler's left and right padding with the page
 * background colour while the empty view or progress view is visible or the recycler has no
 * children. The paint colour is resolved from the theme when the object is built and again in
 * changeTheme, so it follows theme switches.
 */
package com.vk.lists.decoration

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt

import com.vk.core.ui.themes.Themable
import com.vk.lists.R
import com.vk.lists.RecyclerPaginatedView
import com.vk.palette.VkThemeHelperBase

class RecyclerPaginatedTabletDecoration : RecyclerPaginatedView.Decoration, Themable {

    private val paint = Paint()
    /**
     * Reused for each strip, so drawing allocates nothing.
     */
    private val rect = Rect()

    init {
        paint.color = resolvePageBackgroundColor()
    }

    @ColorInt
    private fun resolvePageBackgroundColor(): Int {
        return VkThemeHelperBase.resolveColor(R.attr.vk_background_page)
    }

    override fun changeTheme() {
        paint.color = VkThemeHelperBase.resolveColor(R.attr.vk_background_page)
    }

    @SuppressLint("CanvasSize")
    override fun onDispatchDrawOver(canvas: Canvas, parent: RecyclerPaginatedView) {
        val emptyView = parent.emptyView
        val progressView = parent.progressView
        val recyclerView = parent.recyclerView
        val isEmpty = recyclerView.childCount == 0

        // A null progressView compares unequal to VISIBLE and does not trigger the fill on its
        // own.
        if (emptyView.visibility == View.VISIBLE || progressView?.visibility == View.VISIBLE || isEmpty) {
            val paddingLeft = recyclerView.paddingLeft
            if (paddingLeft > 0) {
                rect.set(0, 0, paddingLeft, parent.height)
                canvas.drawRect(rect, paint)
            }

            val paddingRight = recyclerView.paddingRight
            if (paddingRight > 0) {
                // The right strip runs from parent.width - paddingRight to parent.width; for
                // example, width 1000 with padding 80 fills 920 to 1000.
                rect.set(parent.width - paddingRight, 0, parent.width, parent.height)
                canvas.drawRect(rect, paint)
            }
        }
    }
}
