package ru.pelraro.logic.plates

import android.content.Context
import java.util.Calendar
import ru.pelraro.ui.presentation.EventsAcceptor
import ru.pelraro.utils.TimeProvider

/**
 * At most one plate a day: once a plate has been shown (an impression) on a calendar day, other
 * plates wait for the next day; the shown plate itself may show again. [storage] is shared by all
 * plates.
 */
class OnePlatePerDayRule(
    private val plateId: String,
    private val storage: PlateStorage,
    private val timeProvider: TimeProvider
) : ShowRule {

    override fun shouldShow(context: Context): Boolean {
        val lastShown = storage.getLong(KEY_LAST_SHOWN_TIME, -1)
        if (lastShown < 0 || !isSameDay(lastShown, timeProvider.getCurrentTimeMillis())) {
            return true
        }
        return plateId == storage.getString(KEY_LAST_SHOWN_PLATE)
    }

    override fun onEvent(event: EventsAcceptor.Event) {
        if (event == EventsAcceptor.Event.IMPRESSION) {
            storage.putString(KEY_LAST_SHOWN_PLATE, plateId)
            storage.putLong(KEY_LAST_SHOWN_TIME, timeProvider.getCurrentTimeMillis())
        }
    }

    private fun isSameDay(first: Long, second: Long): Boolean {
        val a = Calendar.getInstance().apply { timeInMillis = first }
        val b = Calendar.getInstance().apply { timeInMillis = second }
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }

    override fun toString(): String = "OnePlatePerDayRule(plateId=$plateId)"

    private companion object {
        const val KEY_LAST_SHOWN_PLATE = "last_shown_plate"
        const val KEY_LAST_SHOWN_TIME = "last_shown_time"
    }
}
