/*
 * Plays one of a fixed set of haptic patterns once, using the richest vibration API the device
 * offers. On Android O and later it builds a waveform, with per-step amplitudes when the vibrator
 * supports amplitude control and with timings alone otherwise. Older versions get only the timings
 * through the deprecated call. In every pattern the even steps are pauses with amplitude 0, and
 * the odd steps vibrate.
 */
package com.vk.superapp.browser.internal.utils

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

/** Plays the haptic patterns that mini apps ask for. */
class VibrationUtils {

    /** Each pattern: the off/on timings in ms and the amplitude (1..255) of each step. */
    enum class VibrationPattern(val timings: LongArray, val amplitudes: IntArray) {
        Light(longArrayOf(0, 10), intArrayOf(0, 60)),
        Medium(longArrayOf(0, 20), intArrayOf(0, 120)),
        Heavy(longArrayOf(0, 30), intArrayOf(0, 255)),
        Success(longArrayOf(0, 20, 60, 20), intArrayOf(0, 120, 0, 200)),
        Warning(longArrayOf(0, 30, 80, 20), intArrayOf(0, 200, 0, 120)),
        Error(longArrayOf(0, 20, 40, 20, 40, 20), intArrayOf(0, 200, 0, 200, 0, 255)),
        Selection(longArrayOf(0, 5), intArrayOf(0, 40))
    }

    /** False when the device cannot vibrate. */
    fun vibrate(context: Context, pattern: VibrationPattern): Boolean {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        if (vibrator == null || !vibrator.hasVibrator()) return false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val effect = if (vibrator.hasAmplitudeControl()) {
                // A repeat index of -1 plays the waveform once. The amplitude array has to match
                // the timings in length, and each pattern keeps that rule: Light has 2 and 2,
                // Error has 6 and 6.
                VibrationEffect.createWaveform(pattern.timings, pattern.amplitudes, -1)
            } else {
                // Without amplitude control the timings alternate off and on, so every on step
                // plays at the default strength.
                VibrationEffect.createWaveform(pattern.timings, -1)
            }
            vibrator.vibrate(effect)
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(pattern.timings, -1)
        }
        return true
    }
}
