@file:JvmName("InterpolationUtilsKt")

package ru.pelraro.utils

/**
 * The value the given share of the way from [from] to [to] (0 gives from, 1 gives to).
 */
fun interpolate(from: Float, to: Float, progress: Float): Float = from + (to - from) * progress

/**
 * Moves from [from] to [to] while [progress] runs from [rangeStart] to [rangeEnd]; before the
 * range it stays at from, after it at to.
 */
fun interpolateInRange(from: Float, to: Float, rangeStart: Float, rangeEnd: Float, progress: Float): Float {
    val share = ((progress - rangeStart) / (rangeEnd - rangeStart)).coerceIn(0f, 1f)
    return interpolate(from, to, share)
}

/**
 * The colour the given share of the way from [from] to [to], each ARGB channel moved on its own
 * (0 gives from, 1 gives to).
 */
fun interpolateColor(from: Int, to: Int, progress: Float): Int {
    fun channel(shift: Int): Int {
        val start = (from shr shift) and 0xFF
        val end = (to shr shift) and 0xFF
        return Math.round(interpolate(start.toFloat(), end.toFloat(), progress)) shl shift
    }
    return channel(24) or channel(16) or channel(8) or channel(0)
}

/**
 * The colour moved from [from] to [to] while [progress] runs from [rangeStart] to [rangeEnd];
 * before the range it stays at from, after it at to.
 */
fun interpolate(from: Int, to: Int, rangeStart: Float, rangeEnd: Float, progress: Float): Int =
    interpolateColor(from, to, ((progress - rangeStart) / (rangeEnd - rangeStart)).coerceIn(0f, 1f))
