package com.vk.superapp.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.vk.core.ui.image.VKImageController
import com.vk.core.util.Screen
import com.vk.superapp.bridges.getSuperappImage

/** Avatars drawn in a row, each overlapping the one before: at most [MAX_AVATARS] of them. */
class SuperAppStackAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
    }

    /** Shows the avatars of [urls], the first [MAX_AVATARS]. */
    fun setAvatars(urls: List<String?>) {
        removeAllViews()
        val size = Screen.dp(AVATAR_SIZE_DP)
        urls.take(MAX_AVATARS).forEachIndexed { index, url ->
            val controller = getSuperappImage().factory.create(context)
            addView(controller.view, LayoutParams(size, size).apply {
                if (index > 0) marginStart = -Screen.dp(OVERLAP_DP)
            })
            controller.load(url, VKImageController.ImageParams(isCircular = true))
        }
    }

    private companion object {
        const val MAX_AVATARS = 3
        const val AVATAR_SIZE_DP = 24
        const val OVERLAP_DP = 8
    }
}
