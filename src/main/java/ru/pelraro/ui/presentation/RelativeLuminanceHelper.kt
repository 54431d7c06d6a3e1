/*
 * Chooses between a light and a dark color by measuring how strongly a color contrasts with white.
 * Channels are linearized, weighted into a relative luminance, and compared as a luminance ratio.
 */
package ru.pelraro.ui.presentation

import android.graphics.Color
import kotlin.jvm.JvmStatic
import kotlin.math.pow

object RelativeLuminanceHelper {
    private val WHITE = Color.parseColor("#FFFFFF")

    private fun linearize(color: Float): Double {
        // The channel value from 0 to 255 is scaled to 0..1, so 255 becomes 1.0 and linearizes to
        // 1.0.
        val s = color / 255
        return if (s <= 0.03928)
            s / 12.92
        else
            ((s + 0.055) / 1.055).pow(2.4)
    }

    private fun relativeLuminance(buttonColor: Int): Double {
        val r = Color.red(buttonColor).toFloat()
        val g = Color.green(buttonColor).toFloat()
        val b = Color.blue(buttonColor).toFloat()
        return 0.2126 * linearize(r) + 0.7152 * linearize(g) + 0.0722 * linearize(b)
    }

    private fun contrastRatio(colorA: Int, colorB: Int): Double {
        // The ratio is only 1 or more when colorA is at least as light as colorB.
        return (relativeLuminance(colorA) + 0.05) / (relativeLuminance(colorB) + 0.05)
    }

    @JvmStatic
    fun pickContrastColor(color: Int, lightColor: Int, darkColor: Int): Int {
        // White's luminance is 1, so the ratio is 1.05/(L+0.05). It exceeds 1.5 only when L is
        // below 0.65. Black gives 21 and gets lightColor; L = 0.65 gives exactly 1.5 and gets
        // darkColor.
        return if (contrastRatio(WHITE, color) > 1.5) lightColor else darkColor
    }
}
