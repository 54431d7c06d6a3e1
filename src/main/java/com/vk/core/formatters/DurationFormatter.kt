/*
 * Formats a non-negative duration in seconds either as clock text (m:ss or h:mm:ss) or as spoken
 * plural phrases for accessibility. In each pair, the String overload clears a per-thread builder,
 * fills it through the StringBuilder overload and copies the result out. The StringBuilder
 * overload appends to the caller's buffer without clearing it.
 */
package com.vk.core.formatters

import android.content.Context
import com.vk.core.extensions.getQuantityString
import com.vk.core.util.threadLocal
import com.vk.libuilight.R

class DurationFormatter(
        private val context: Context
) {

    /**
     * One builder per thread, so String overloads on different threads never write into the same
     * buffer.
     */
    private val sb: StringBuilder by threadLocal { StringBuilder() }

    fun format(durationSeconds: Int): String {
        sb.setLength(0)
        format(durationSeconds, sb)
        return sb.toString()
    }

    fun format(durationSeconds: Int, out: StringBuilder) {
        // A negative value throws IllegalArgumentException before anything is appended.
        require (durationSeconds >= 0) { "Illegal duration value: $durationSeconds" }

        // For 3725 this gives 1 h, 2 min, 5 s, so the output is "1:02:05"; 125 gives "2:05", since
        // minutes are padded only when hours are shown.
        val hours = durationSeconds / 3600
        val minutes = (durationSeconds / 60) % 60
        val seconds = durationSeconds % 60

        if (hours > 0) {
            out.append(hours)
            out.append(':')
            if (minutes < 10) {
                out.append('0')
            }
            out.append(minutes)
            out.append(':')
        } else {
            out.append(minutes)
            out.append(':')
        }

        if (seconds < 10) {
            out.append('0')
        }
        out.append(seconds)
    }

    fun formatForAccessibility(durationSeconds: Int): String {
        sb.setLength(0)
        formatForAccessibility(durationSeconds, sb)
        return sb.toString()
    }

    fun formatForAccessibility(durationSeconds: Int, out: StringBuilder) {
        require (durationSeconds >= 0) { "Illegal duration value: $durationSeconds" }

        val hours = durationSeconds / 3600
        val minutes = (durationSeconds / 60) % 60
        val seconds = durationSeconds % 60

        // Zero units are skipped, so 60 gives only the minutes phrase and 0 appends nothing.
        if (hours > 0) {
            out.append(context.getQuantityString(R.plurals.duration_accessibility_hours, hours))
            out.append(' ')
        }
        if (minutes > 0) {
            out.append(context.getQuantityString(R.plurals.duration_accessibility_minutes, minutes))
            out.append(' ')
        }
        if (seconds > 0) {
            out.append(context.getQuantityString(R.plurals.duration_accessibility_seconds, seconds))
        }
    }
}
