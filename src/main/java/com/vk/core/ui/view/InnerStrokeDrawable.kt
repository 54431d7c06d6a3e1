/*
 * Draws a fill layer with a stroke layer on top, both GradientDrawables sharing one corner radius,
 * so the border sits inside the shape's bounds. The companion's layer ids let setColor and
 * setDrawable change only the fill layer, while the stroke layer stays above it.
 */
package com.vk.core.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.view.ViewCompat
import com.vk.core.extensions.getDrawableCompat
import com.vk.core.extensions.resolveColor
import com.vk.core.ui.R

class InnerStrokeDrawable(
    private val context: Context,
    @ColorInt fillColor: Int,
    strokeWidth: Int,
    @ColorInt strokeColor: Int = context.resolveColor(R.attr.vk_image_border),
    cornerRadius: Float = 0f
) : LayerDrawable(arrayOf(ShapeDrawable(), ShapeDrawable())) {

    init {
        val fillDrawable = GradientDrawable().apply {
            setColor(fillColor)
            setStroke(strokeWidth, Color.TRANSPARENT)
            this.cornerRadius = cornerRadius
        }
        val strokeDrawable = GradientDrawable().apply {
            setColor(Color.TRANSPARENT)
            setStroke(strokeWidth, strokeColor)
            this.cornerRadius = cornerRadius
        }
        // Ids must be set before setDrawableByLayerId, which finds layers by id.
        setId(0, FillLayerContentId)
        setId(1, StrokeLayerContentId)
        setDrawableByLayerId(FillLayerContentId, fillDrawable)
        setDrawableByLayerId(StrokeLayerContentId, strokeDrawable)
    }

    fun setColor(@ColorInt color: Int) {
        val fillDrawable = findDrawableByLayerId(FillLayerContentId)
        // After setDrawable the fill may not be a GradientDrawable, so it is tinted with MULTIPLY
        // instead.
        if (fillDrawable is GradientDrawable) fillDrawable.setColor(color)
        else fillDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }

    fun setDrawable(@DrawableRes id: Int) {
        setDrawableByLayerId(FillLayerContentId, context.getDrawableCompat(id))
    }

    private companion object {
        val FillLayerContentId: Int = ViewCompat.generateViewId()
        val StrokeLayerContentId: Int = ViewCompat.generateViewId()
    }
}
