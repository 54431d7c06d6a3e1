package com.vk.lists.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces a list's items as cards: blockTypeResolver gives each position's place in its card (as
 * BlockTypeProvider: 1 a card of its own, 2 the last item, 4 the first, 6 a middle one). A card's
 * first item gets a gap above it; withPrePadding also insets the items from the list's sides.
 */
class CardItemDecorator(
    view: RecyclerView,
    private val blockTypeResolver: (Int) -> Int,
    withPrePadding: Boolean
) : RecyclerView.ItemDecoration() {

    private val density = view.resources.displayMetrics.density
    private val sidePadding = if (withPrePadding) (SIDE_PADDING_DP * density).toInt() else 0
    private val cardGap = (CARD_GAP_DP * density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val type = blockTypeResolver(position)
        outRect.left = sidePadding
        outRect.right = sidePadding
        if (type == 1 || type == 4) {
            outRect.top = cardGap
        }
    }

    companion object {
        private const val SIDE_PADDING_DP = 8
        private const val CARD_GAP_DP = 8
    }
}
