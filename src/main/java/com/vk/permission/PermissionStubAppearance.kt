/*
 * Holds four resource ids used to colour the permission stub view. The private constructor leaves
 * two factories: light resolves its colours from theme attributes of the given themed context, and
 * dark uses fixed colour ids.
 */
package com.vk.permission

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.vk.core.extensions.resolveReference

class PermissionStubAppearance private constructor(
    @ColorRes val colorBackgroundResId: Int,
    @ColorRes val colorMessageResId: Int,
    @ColorRes val colorButtonTextColorResId: Int,
    @DrawableRes val drawableButtonBgColorResId: Int
) {
    companion object {
        /**
         * The context must carry the theme that defines these attributes, because the ids are
         * resolved from it.
         */
        fun light(themedContext: Context) =
            PermissionStubAppearance(
                themedContext.resolveReference(R.attr.vk_background_content),
                themedContext.resolveReference(R.attr.vk_text_subhead),
                themedContext.resolveReference(R.attr.vk_button_primary_foreground),
                R.drawable.vkui_bg_button_primary
            )

        /**
         * Needs no context because every id is a fixed resource.
         */
        fun dark() =
            PermissionStubAppearance(
                R.color.vk_gray_800,
                R.color.vk_white,
                R.color.vk_gray_800,
                R.drawable.vkui_bg_button_white
            )
    }
}
