package com.vk.auth.utils

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.vk.auth.common.R
import com.vk.core.ui.image.VKImageController

/** Small helpers that the sign-in views share. */
object VkAuthViewUtils {

    /** A user's avatar: round, with the round placeholder while it loads or when it has no photo. */
    fun createAvatarImageParams(context: Context): VKImageController.ImageParams =
        VKImageController.ImageParams(
            isCircular = true,
            placeholderResId = R.drawable.vk_circle_placeholder
        )

    /** The font that the styled attribute at [index] names, or null when the attribute is not set. */
    fun getFont(context: Context, typedArray: TypedArray, index: Int): Typeface? {
        val fontId = typedArray.getResourceId(index, 0)
        return if (fontId == 0) null else ResourcesCompat.getFont(context, fontId)
    }
}
