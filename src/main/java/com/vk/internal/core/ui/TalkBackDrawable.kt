/*
 * Pairs a drawable resource with a content description string so both are applied together to an
 * ImageView. The companion factories choose between tinting by theme attribute and by color
 * resource, where a tint of zero means untinted.
 */
package com.vk.internal.core.ui

import android.widget.ImageView
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

interface TalkBackDrawable {

    companion object {

        /** Create drawable with content description. */
        fun createTintedWithAttr(
            @DrawableRes drawableRes: Int,
            @StringRes contentDescription: Int,
            @AttrRes tintResId: Int = 0
        ): TalkBackDrawable {
            // Because the returned implementations are data classes, two drawables built from the
            // same three resource ids compare equal.
            return AttrResTalkBackDrawable(drawableRes, contentDescription, tintResId)
        }

        /** Create drawable with content description. */
        fun createTintedWithColorRes(
            @DrawableRes drawableRes: Int,
            @StringRes contentDescription: Int,
            @ColorRes tintResId: Int = 0
        ): TalkBackDrawable {
            return ColorResTalkBackDrawable(drawableRes, contentDescription, tintResId)
        }
    }

    /** Apply drawable and content description to image view. */
    fun applyToView(imageView: ImageView)
}
