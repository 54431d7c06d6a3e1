package com.vk.superapp.ui.uniwidgets.constructor

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.vk.core.util.Screen
import com.vk.superapp.ui.uniwidgets.blocks.IconBlock

/** The text badge's margins from the picture's top and sides, in px. */
val BADGE_TOP_MARGIN: Int = Screen.dp(2)
val BADGE_MARGIN: Int = Screen.dp(2)

/** The sizes of a row's pictures in px, from their styles in dp. */
object ConstructorUtils {

    fun getIconWidth(style: IconBlock.Style): Int = Screen.dp(style.widthDp)

    fun getIconHeight(style: IconBlock.Style): Int = Screen.dp(style.heightDp)

    fun getIconCornerRadius(style: IconBlock.Style): Float = Screen.dpFloat(style.cornerRadiusDp)

    fun getImageViewWidth(style: IconBlock.Style): Int = Screen.dp(style.widthDp)

    fun getImageViewHeight(style: IconBlock.Style): Int = Screen.dp(style.heightDp)

    fun getImageCornerRadius(style: IconBlock.Style): Float = Screen.dpFloat(style.cornerRadiusDp)
}

/** A text badge: small white text on a red pill, hidden until a badge is shown. */
fun inflateBadge(context: Context): TextView = TextView(context).apply {
    id = View.generateViewId()
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
    setTextColor(BADGE_TEXT_COLOR)
    gravity = Gravity.CENTER
    setPadding(Screen.dp(4), 0, Screen.dp(4), 0)
    background = GradientDrawable().apply {
        setColor(BADGE_COLOR)
        cornerRadius = Screen.dpFloat(8f)
    }
    visibility = View.GONE
}

private const val BADGE_COLOR = 0xFFE64646.toInt()
private const val BADGE_TEXT_COLOR = 0xFFFFFFFF.toInt()
