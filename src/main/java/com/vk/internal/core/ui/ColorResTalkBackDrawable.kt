/*
 * Sets an image view's drawable and its accessibility content description from a string resource;
 * when a color resource is given, the drawable is first tinted with it through DrawableUtils.tint.
 */
package com.vk.internal.core.ui

import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.vk.core.util.DrawableUtils

internal data class ColorResTalkBackDrawable(
    @DrawableRes private val drawableRes: Int,
    @StringRes private val contentDescriptionRes: Int,
    @ColorRes private val tintResId: Int
) : TalkBackDrawable {

    override fun applyToView(imageView: ImageView) {
        // Zero, the default of createTintedWithColorRes, skips tinting and loads the drawable
        // resource unchanged.
        if (tintResId != 0) {
            imageView.setImageDrawable(
                DrawableUtils.tint(
                    imageView.context,
                    drawableRes,
                    tintResId
                )
            )
        } else {
            imageView.setImageResource(drawableRes)
        }

        // The description is set in both branches, so screen readers always get a label.
        imageView.contentDescription = imageView.context.getString(contentDescriptionRes)
    }
}
