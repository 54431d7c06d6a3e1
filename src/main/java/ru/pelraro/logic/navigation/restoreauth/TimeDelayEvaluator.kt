package ru.pelraro.logic.navigation.restoreauth

import ru.pelraro.analytics.LogEvaluator

/**
 * Turns the delay of a restore reminder (seconds) into the time-till-show label of the analytics.
 */
class TimeDelayEvaluator : LogEvaluator<Long> {

    override fun abort(): Boolean = false

    override fun evaluate(input: Long): String {
        val hours = input / HOUR_SECONDS
        return when {
            hours < 1 -> "0-1h"
            hours < 3 -> "1-3h"
            hours < 6 -> "3-6h"
            hours < 12 -> "6-12h"
            hours < 24 -> "12-24h"
            else -> "24h+"
        }
    }

    private companion object {
        private const val HOUR_SECONDS = 60 * 60L
    }
}
