package com.vk.core.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.util.Screen

/**
 * Separates the items of a list whose adapter (or the provider set) is a [VkSeparatorProvider]: a thin
 * line above each item whose separator type is not 0, the separator's top margin and the section
 * padding above it, and the bottom margin below the last item. Other adapters get nothing.
 */
class VkDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val lineHeight = Screen.dp(1).coerceAtLeast(1)
    private val paint = Paint().apply { color = SEPARATOR_COLOR }
    private var provider: VkSeparatorProvider? = null
    private var separatorHorizontalPadding = 0
    private var separatorTopMargin = 0
    private var bottomMargin = 0

    /** Asks [provider] instead of the list's adapter. */
    fun setProvider(provider: VkSeparatorProvider?): VkDecoration = apply { this.provider = provider }

    /** Insets the line by [padding] pixels on each side. */
    fun setSeparatorHorizontalPadding(padding: Int): VkDecoration = apply { separatorHorizontalPadding = padding }

    /** Leaves [margin] pixels above each line. */
    fun setSeparatorTopMargin(margin: Int): VkDecoration = apply { separatorTopMargin = margin }

    /** Leaves [margin] pixels below the last item. */
    fun setBottomMargin(margin: Int): VkDecoration = apply { bottomMargin = margin }

    private fun providerOf(parent: RecyclerView): VkSeparatorProvider? = provider ?: parent.adapter as? VkSeparatorProvider

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val provider = providerOf(parent) ?: return
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val line = if (provider.getSeparatorType(position) != 0) separatorTopMargin + lineHeight else 0
        outRect.top = provider.getSectionPadding(position) + line
        if (position == state.itemCount - 1) outRect.bottom = bottomMargin
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val provider = providerOf(parent) ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || provider.getSeparatorType(position) == 0) continue
            val bottom = child.top.toFloat()
            canvas.drawRect(
                (parent.paddingLeft + separatorHorizontalPadding).toFloat(),
                bottom - lineHeight,
                (parent.width - parent.paddingRight - separatorHorizontalPadding).toFloat(),
                bottom,
                paint
            )
        }
    }

    private companion object {
        const val SEPARATOR_COLOR = 0x1F000000
    }
}
