package ru.pelraro.logic.plates

import android.content.Context
import java.util.concurrent.ConcurrentHashMap
import ru.pelraro.ui.presentation.EventsAcceptor

/**
 * Hides a plate once its action has run ([EventsAcceptor.Event.ACTION]), for the rest of the
 * app's run: every rule of the same plate id sees it.
 */
class PlateExecutedRule(private val plateId: String) : ShowRule {

    override fun shouldShow(context: Context): Boolean = !executedPlates.contains(plateId)

    override fun onEvent(event: EventsAcceptor.Event) {
        if (event == EventsAcceptor.Event.ACTION) {
            executedPlates.add(plateId)
        }
    }

    override fun toString(): String = "PlateExecutedRule(plateId=$plateId)"

    private companion object {
        val executedPlates: MutableSet<String> = ConcurrentHashMap.newKeySet()
    }
}
