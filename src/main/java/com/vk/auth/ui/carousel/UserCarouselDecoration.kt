/*
 * Spaces the carousel items horizontally. The first item gets 8dp before it and the last gets 8dp
 * after it. Every other item gets a 20dp gap before it, which narrows to 12dp when the whole row
 * would be wider than the root view.
 */
package com.vk.auth.ui.carousel

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vk.api.sdk.utils.VKUtils

internal class UserCarouselDecoration(private val rootView: View): RecyclerView.ItemDecoration() {

    private var itemWidth = -1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val count: Int = parent.layoutManager?.itemCount ?: 0
        val position = parent.getChildAdapterPosition(view)

        if (position == 0) {
            outRect.left += VKUtils.dp(8)
        } else {
            val c = parent.adapter?.itemCount ?: 0
            // The width of the first non-leading item measured is cached and reused for every
            // later estimate.
            if (itemWidth == -1) {
                itemWidth = view.width
            }
            val offset = VKUtils.dp(20)
            // For example, three items 56dp wide give 16 + 168 + 40 = 224dp, which is then
            // compared with the root view's width.
            val width = VKUtils.dp(8) * 2 + itemWidth * c + offset * (c - 1)
            outRect.left += if (width > rootView.width && rootView.width != 0) VKUtils.dp(12) else VKUtils.dp(20)
        }

        if (position == count - 1) {
            outRect.right += VKUtils.dp(8)
        }

    }
}
