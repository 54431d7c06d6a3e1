package com.vk.core.ui.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * Shows an image, loaded from a url or given as a drawable, in its view, shaped and framed as the
 * ImageParams say.
 */
interface VKImageController<T : View> {

    val view: T

    fun load(url: String?, params: ImageParams = ImageParams())

    fun load(drawable: Drawable?, params: ImageParams)

    /** Stops any load and shows nothing. */
    fun clear()

    /** Rounds the corners by radius (px). */
    class RoundingParams(val radius: Float)

    /**
     * How an image is shown. The callers name the same thing in several ways: a circle is circle,
     * isCircular, roundCorners or isOval; a frame is borderWidth, borderSize or strokeWidth (dp) in
     * borderColor or strokeColor; a placeholder is placeholderResId, roundControllerPlaceholder
     * or placeholderIcon, on placeholderColor. A colorFilterColor of 0 leaves the colours as
     * they are; shouldPreload loads the image before it is needed.
     */
    class ImageParams(
        val cornerRadius: Float = 0f,
        val roundingParams: RoundingParams? = null,
        circle: Boolean = false,
        isCircular: Boolean = false,
        roundCorners: Boolean = false,
        isOval: Boolean = false,
        borderWidth: Float = 0f,
        borderSize: Float = 0f,
        strokeWidth: Float = 0f,
        @ColorInt borderColor: Int = 0,
        @ColorInt strokeColor: Int = 0,
        @DrawableRes placeholderResId: Int = 0,
        @DrawableRes roundControllerPlaceholder: Int = 0,
        @DrawableRes placeholderIcon: Int = 0,
        @ColorInt val placeholderColor: Int = 0,
        @ColorInt val colorFilterColor: Int = 0,
        val shouldPreload: Boolean = false
    ) {
        val isCircle: Boolean = circle || isCircular || roundCorners || isOval

        /** The frame width in dp. */
        val frameWidth: Float = maxOf(borderWidth, borderSize, strokeWidth)

        @ColorInt
        val frameColor: Int = if (borderColor != 0) borderColor else strokeColor

        @DrawableRes
        val placeholder: Int = listOf(placeholderResId, roundControllerPlaceholder, placeholderIcon).firstOrNull { it != 0 } ?: 0

        /** The corner radius in px: roundingParams wins over cornerRadius. */
        val radius: Float = roundingParams?.radius ?: cornerRadius
    }
}
