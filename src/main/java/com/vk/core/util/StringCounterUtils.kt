package com.vk.core.util

import java.util.Locale

/** Short texts for counters: 999, 1.5K, 12K, 3.2M. */
object StringCounterUtils {

    @JvmStatic
    fun getCounterText(count: Int): String {
        val abs = Math.abs(count.toLong())
        return when {
            abs < 1_000 -> count.toString()
            abs < 1_000_000 -> shorten(count / 1_000.0, "K")
            else -> shorten(count / 1_000_000.0, "M")
        }
    }

    /** One decimal below ten, none from ten up; a trailing .0 is dropped. */
    private fun shorten(value: Double, suffix: String): String {
        val text = if (Math.abs(value) < 10) {
            String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10).removeSuffix(".0")
        } else {
            Math.floor(value).toLong().toString()
        }
        return text + suffix
    }
}
