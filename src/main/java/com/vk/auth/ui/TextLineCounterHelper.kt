/*
 * Decides whether text drawn with the given Paint fits within maxLines lines of maxWidthPx,
 * measuring it whole first and, only if too wide, counting wrapped lines by growing a substring.
 */
package com.vk.auth.ui

import android.graphics.Paint

object TextLineCounterHelper {

    fun isTextFitsInLines(text: String, maxLines: Int, maxWidthPx: Float, preparedPaint: Paint): Boolean {
        val textWidth = preparedPaint.measureText(text)
        if (textWidth > maxWidthPx) {
            // Counts the lines the text would wrap into, the last partial line included
            var currentLine = 0
            var lastIndex = 0
            for (i in 1..text.length) {
                val substr = text.substring(lastIndex, i)
                val substrWidth = preparedPaint.measureText(substr)
                // A line closes once the prefix reaches the width, e.g. width 100 reached at i =
                // 5, and the next one restarts at index 4.
                if (substrWidth >= maxWidthPx) {
                    currentLine++
                    lastIndex = i - 1
                }
                if (i == text.length) {
                    currentLine++
                }
            }
            return maxLines >= currentLine
        } else {
            return true
        }
    }
}
