package com.vk.core.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.util.Screen

/**
 * Separates the items of a list whose adapter is a [VkSeparatorProvider]: a thin line above each
 * item whose separator type is not 0, and the section padding above it. Other adapters get nothing.
 */
class VkDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val lineHeight = Screen.dp(1).coerceAtLeast(1)
    private val paint = Paint().apply { color = SEPARATOR_COLOR }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val provider = parent.adapter as? VkSeparatorProvider ?: return
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val line = if (provider.getSeparatorType(position) != 0) lineHeight else 0
        outRect.top = provider.getSectionPadding(position) + line
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val provider = parent.adapter as? VkSeparatorProvider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || provider.getSeparatorType(position) == 0) continue
            val bottom = child.top.toFloat()
            canvas.drawRect(
                parent.paddingLeft.toFloat(),
                bottom - lineHeight,
                (parent.width - parent.paddingRight).toFloat(),
                bottom,
                paint
            )
        }
    }

    private companion object {
        const val SEPARATOR_COLOR = 0x1F000000
    }
}
