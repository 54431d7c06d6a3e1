package ru.pelraro.ui.fragments.mailbox.newmail.presenter

import ru.pelraro.analytics.LogEvaluator

/**
 * Turns a scheduled send into the delay label of the schedule analytics. The input holds the
 * chosen send time, the earliest time allowed (now) and the time the picker opened with, all in
 * ms; the label is the range of hours between the first two: 90 minutes give "1-3h", 2 days give
 * "1-7d". A chosen time at or before the earliest gives "0".
 */
class ScheduleSendEvaluator : LogEvaluator<Array<Long>> {

    override fun abort(): Boolean = false

    override fun evaluate(input: Array<Long>): String {
        val delayMs = input[0] - input[1]
        if (delayMs <= 0) {
            return "0"
        }
        val hours = delayMs / HOUR_MS
        return when {
            hours < 1 -> "0-1h"
            hours < 3 -> "1-3h"
            hours < 6 -> "3-6h"
            hours < 12 -> "6-12h"
            hours < 24 -> "12-24h"
            hours < 24 * 7 -> "1-7d"
            else -> "7d+"
        }
    }

    companion object {
        private const val HOUR_MS = 60 * 60 * 1000L
    }
}
