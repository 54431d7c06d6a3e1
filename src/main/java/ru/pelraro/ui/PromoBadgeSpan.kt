package ru.pelraro.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import androidx.core.content.ContextCompat
import com.my.mail.R

/**
 * Draws a menu item's title followed by a rounded badge with the promo word ("new"). The span
 * covers the whole title, which it draws itself before the badge.
 */
class PromoBadgeSpan(context: Context, private val title: String, private val badge: String) : ReplacementSpan() {

    private val badgeColor = ContextCompat.getColor(context, R.color.icon_accent)
    private val badgeTextColor = ContextCompat.getColor(context, R.color.white)
    private val density = context.resources.displayMetrics.density
    private val gap = GAP_DP * density
    private val padding = PADDING_DP * density

    private fun badgeWidth(paint: Paint): Float = paint.measureText(badge) + 2 * padding

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        fm?.let { paint.getFontMetricsInt(it) }
        return (paint.measureText(title) + gap + badgeWidth(paint)).toInt()
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        canvas.drawText(title, x, y.toFloat(), paint)
        val textColor = paint.color
        val badgeLeft = x + paint.measureText(title) + gap
        val rect = RectF(badgeLeft, top.toFloat(), badgeLeft + badgeWidth(paint), bottom.toFloat())
        val radius = rect.height() / 2
        paint.color = badgeColor
        canvas.drawRoundRect(rect, radius, radius, paint)
        paint.color = badgeTextColor
        canvas.drawText(badge, badgeLeft + padding, y.toFloat(), paint)
        // The paint is shared with the rest of the text, so its colour is given back.
        paint.color = textColor
    }

    private companion object {
        const val GAP_DP = 8f
        const val PADDING_DP = 6f
    }
}
