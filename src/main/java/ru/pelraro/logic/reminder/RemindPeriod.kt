package ru.pelraro.logic.reminder

/**
 * One choice of the letter reminder dialog: when the reminder fires (ms since the epoch) and which
 * kind of choice it is. ANOTHER is the user's own date and time rather than a preset.
 */
data class RemindPeriod(val type: Type, val time: Long) {

    enum class Type {
        LATER_TODAY,
        TOMORROW,
        NEXT_WEEK,
        NEXT_MONTH,
        ANOTHER
    }
}
