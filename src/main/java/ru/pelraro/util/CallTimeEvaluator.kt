/*
 * Turns a call duration in milliseconds into a short label. Durations under ten seconds are shown
 * in half seconds. Under twenty seconds they are shown in whole seconds, under a minute in tens of
 * seconds, and up to ten minutes in whole minutes with an "m" suffix. Anything longer becomes
 * ">10m".
 */
package ru.pelraro.util

import ru.pelraro.analytics.LogEvaluator
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS

class CallTimeEvaluator : LogEvaluator<Any> {

    override fun abort(): Boolean = false

    override fun evaluate(o: Any): String {
        // A value that is not a Number throws ClassCastException, and any fraction is dropped by
        // toLong.
        val callTimeInMillis = (o as Number).toLong()
        return formatMilis(callTimeInMillis)
    }

    fun formatMilis(callTimeInMillis: Long): String {
        val seconds = MILLISECONDS.toSeconds(callTimeInMillis)
        return when {
            seconds <= 0 -> {
                "0"
            }
            seconds < 10 -> {
                // The value is cut down, not rounded, to half seconds. 2700 ms gives 5.4 steps,
                // then 5 steps, then "2.5". 2300 ms gives 2.0, printed as "2".
                val rounded = roundToAccuracy(callTimeInMillis.times(0.001), 0.5)
                return if (rounded % 1 == 0.0) rounded.toInt().toString() else rounded.toString()
            }
            seconds < 20 -> {
                seconds.toString()
            }
            seconds < 60 -> {
                val rounded = roundToStep(seconds, 10)
                return rounded.toString()
            }
            // The upper bound is inclusive, so 600 s still gives "10m" and 601 s gives ">10m". 150
            // s truncates to 120 s, giving "2m".
            seconds in 60..600 -> {
                val rounded = roundToStep(seconds, 60)
                return "${MILLISECONDS.toMinutes(SECONDS.toMillis(rounded))}m"
            }
            else -> {
                ">10m"
            }
        }
    }

    private fun roundToAccuracy(value: Double, accuracy: Double): Double = (value / accuracy).toInt() * accuracy

    private fun roundToStep(value: Long, step: Int): Long = value / step * step

    companion object
}
