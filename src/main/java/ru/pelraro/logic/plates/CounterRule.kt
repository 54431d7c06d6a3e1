package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.ui.presentation.EventsAcceptor
import ru.pelraro.utils.TimeProvider

/**
 * Lets a plate show while its count of [event] in [period] is at most [maxCount] and at least
 * [minDelayMillis] have passed since the last such event (the time kept in [storage]).
 */
class CounterRule(
    private val minDelayMillis: Long,
    private val maxCount: Int,
    val event: EventsAcceptor.Event,
    val period: Period,
    private val timeProvider: TimeProvider,
    private val storage: PlateStorage
) : ShowRule {

    override fun shouldShow(context: Context): Boolean {
        val lastEvent = storage.getLong(KEY_LAST_EVENT, -1)
        val delayPassed = lastEvent < 0 || timeProvider.getCurrentTimeMillis() - lastEvent >= minDelayMillis
        return period.get() <= maxCount && delayPassed
    }

    override fun onEvent(event: EventsAcceptor.Event) {
        if (event == this.event) {
            period.increment()
            storage.putLong(KEY_LAST_EVENT, timeProvider.getCurrentTimeMillis())
        }
    }

    override fun toString(): String = "CounterRule(event=$event, count=${period.get()}, maxCount=$maxCount)"

    private companion object {
        const val KEY_LAST_EVENT = "last_event"
    }
}
