package com.vk.core.ui.view

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import com.vk.palette.VkThemeHelperBase

/**
 * A drawable drawn in one colour: first the colour that the theme gives colorAttr, later any
 * colour set with setColor.
 */
class RecoloredDrawable(drawable: Drawable, @AttrRes colorAttr: Int) :
    com.vk.core.drawable.DrawableWrapper(drawable.mutate()) {

    init {
        setColor(VkThemeHelperBase.resolveColor(colorAttr))
    }

    fun setColor(@ColorInt color: Int) {
        colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}
