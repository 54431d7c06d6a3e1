/*
 * Adds configurable margins around only the first and last items of a RecyclerView. An immutable
 * Builder gathers the flags and pixel values, each with* call returning a changed copy, and build
 * hands the final builder to the decorator. The decorator reads the builder on every
 * getItemOffsets call: the first item gets left and top margins, the last item right and bottom. A
 * single-item list can get all four.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.JvmStatic

class MarginItemDecorator(
    private val builder: Builder
) : RecyclerView.ItemDecoration() {

    private fun isFirstPosition(position: Int): Boolean {
        return position == 0
    }

    private fun isLastPosition(parent: RecyclerView, position: Int): Boolean {
        // Without an adapter, no position counts as last.
        return parent.adapter?.let { it.itemCount - 1 == position } ?: false
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The base call leaves a zero rect, so sides not set below stay 0.
        super.getItemOffsets(outRect, view, parent, state)
        val holder = parent.getChildViewHolder(view)
        val position = holder.adapterPosition
        if (isFirstPosition(position) && builder.needMarginForFirst) {
            outRect.left = builder.marginLeft
            outRect.top = builder.marginTop
        }
        if (isLastPosition(parent, position) && builder.needMarginForLast) {
            outRect.right = builder.marginRight
            outRect.bottom = builder.marginBottom
        }
    }

    /**
     * Values are pixels, and the with*Res methods resolve dimension resources through the stored
     * context. Each call copies, so the result must be kept, as in
     * Builder.from(ctx).withFirstMargin().withTopMarginRes(r).build(); marginLeft has no with*
     * method and is set only through the constructor.
     */
    data class Builder(
        private val context: Context,
        val needMarginForFirst: Boolean = false,
        val needMarginForLast: Boolean = false,
        val marginLeft: Int = 0,
        val marginRight: Int = 0,
        val marginTop: Int = 0,
        val marginBottom: Int = 0
    ) {

        fun withLastMargin() = copy(
            needMarginForLast = true
        )

        fun withFirstMargin() = copy(
            needMarginForFirst = true
        )

        fun withRightMarginRes(@DimenRes margin: Int) = copy(
            marginRight = context.resources.getDimensionPixelOffset(margin)
        )

        fun withBottomMarginRes(@DimenRes margin: Int) = copy(
            marginBottom = context.resources.getDimensionPixelOffset(margin)
        )

        fun withTopMarginRes(@DimenRes margin: Int) = copy(
            marginTop = context.resources.getDimensionPixelOffset(margin)
        )

        fun build(): MarginItemDecorator {
            return MarginItemDecorator(this)
        }

        companion object {
            @JvmStatic
            fun from(context: Context): Builder {
                return Builder(context)
            }
        }
    }
}
