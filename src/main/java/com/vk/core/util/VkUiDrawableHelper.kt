package com.vk.core.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/** Drawables of the kit's controls, built in code. */
object VkUiDrawableHelper {

    /** The background of a text field: a light rounded box with a thin border. */
    fun getEditTextBackgroundDrawable(context: Context): Drawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = Screen.dp(8).toFloat()
        setColor(FIELD_COLOR)
        setStroke(Screen.dp(1).coerceAtLeast(1), BORDER_COLOR)
    }

    private const val FIELD_COLOR = 0x0A000000
    private const val BORDER_COLOR = 0x1F000000
}
