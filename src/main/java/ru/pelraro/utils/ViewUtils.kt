/*
 * Static helpers for dp-to-pixel conversion, text truncation, padding as a Rect, and clearing a
 * flag bit.
 */
package ru.pelraro.utils

import android.content.Context
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView
import kotlin.jvm.JvmStatic

object ViewUtils {

    @JvmStatic
    fun dpToPx(dp: Float, context: Context): Int {
        val densityDpi = context.resources.displayMetrics.densityDpi
        // Scales by densityDpi over the 160 baseline and truncates, e.g. 16dp at 480dpi gives 48.
        return (dp * (densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).toInt()
    }

    @JvmStatic
    fun truncateText(textView: TextView, maxLen: Int) {
        val text = textView.text
        if (text != null && text.length > maxLen) {
            // Keeps maxLen characters plus an ellipsis, so the result is maxLen + 1 long; building
            // a String drops any spans.
            textView.text = "${text.subSequence(0, maxLen)}\u2026"
        }
    }

    @JvmStatic
    fun setPaddingFromRect(view: View, padding: Rect) {
        view.setPadding(padding.left, padding.top, padding.right, padding.bottom)
    }

    @JvmStatic
    fun getPaddingRect(view: View): Rect =
            Rect(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)

    fun Int.clearFlag(flag: Int): Int {
        var resFlags = this
        // The bit is toggled off only if it is set, e.g. 0b101 with flag 0b100 gives 0b001.
        if ((resFlags and flag) != 0) {
            resFlags = resFlags xor flag
        }
        return resFlags
    }
}
