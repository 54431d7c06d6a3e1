/*
 * Sets an image view's drawable, tinted through a theme attribute by VkThemeHelperBase when one is
 * given, and its accessibility content description from a string resource.
 */
package com.vk.internal.core.ui

import android.widget.ImageView
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.vk.palette.VkThemeHelperBase

internal data class AttrResTalkBackDrawable(
    @DrawableRes private val drawableRes: Int,
    @StringRes private val contentDescriptionRes: Int,
    @AttrRes private val tintResId: Int
) : TalkBackDrawable {

    override fun applyToView(imageView: ImageView) {
        // Zero, the default of createTintedWithAttr, means no tint attribute, so the plain
        // resource is set.
        if (tintResId != 0) {
            VkThemeHelperBase.setDynamicImageDrawable(imageView, drawableRes, tintResId)
        } else {
            imageView.setImageResource(drawableRes)
        }

        imageView.contentDescription = imageView.context.getString(contentDescriptionRes)
    }
}
