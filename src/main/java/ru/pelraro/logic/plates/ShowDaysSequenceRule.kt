package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.ui.presentation.EventsAcceptor
import ru.pelraro.util.DaysOfUsageCounter

/**
 * A plate shown only on given days of using the app (the days of [sequence], counted as
 * [DaysOfUsageCounter] counts them).
 */
class ShowDaysSequenceRule(val sequence: DaysSequence) : ShowRule {

    override fun shouldShow(context: Context): Boolean {
        return sequence.getIndexWithinSequence(DaysOfUsageCounter.getDaysOfUsage(context)) >= 0
    }

    override fun onEvent(event: EventsAcceptor.Event) = Unit

    override fun toString(): String = "ShowDaysSequenceRule(days=${sequence.days})"

    /**
     * The days of usage a plate is shown on, in order.
     */
    class DaysSequence(val days: List<Int>) {

        /**
         * The place of [day] among the days, or -1 when the plate is not shown that day.
         */
        fun getIndexWithinSequence(day: Int): Int = days.indexOf(day)
    }
}
