/*
 * Draws one of two things, chosen by separatorAllowed, which starts true and which
 * setSeparatorAllowed switches. One is a separator line at least one pixel high along the top
 * edge. The other is a vertical gradient from SHADOW_COLOR at the top to fully transparent at the
 * bottom edge.
 */
package com.vk.core.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.vk.core.util.Screen

/**
 * The shadow under an app bar: a soft gradient, or, when separators are allowed, a thin line in
 * its place.
 */
class AppBarShadowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var separatorAllowed = true
    private val paint = Paint()
    private val lineHeight = Screen.dp(1).coerceAtLeast(1)

    fun setSeparatorAllowed(allowed: Boolean) {
        // Skipping an unchanged value avoids a needless redraw.
        if (separatorAllowed == allowed) return
        separatorAllowed = allowed
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (separatorAllowed) {
            // The shared paint may still hold the gradient shader from the other branch, which
            // would cover the solid color.
            paint.shader = null
            paint.color = SEPARATOR_COLOR
            canvas.drawRect(0f, 0f, width.toFloat(), lineHeight.toFloat(), paint)
        } else {
            // The separator color leaves its low alpha on the paint, and that alpha would dim the
            // gradient.
            paint.alpha = 255
            paint.shader = LinearGradient(0f, 0f, 0f, height.toFloat(), SHADOW_COLOR, 0, Shader.TileMode.CLAMP)
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        }
    }

    private companion object {
        const val SEPARATOR_COLOR = 0x1F000000
        const val SHADOW_COLOR = 0x29000000
    }
}
