package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.ui.presentation.EventsAcceptor

/** A rule whose answer is fixed when it is built. */
class PredefinedResultRule(private val result: Boolean) : ShowRule {

    override fun shouldShow(context: Context): Boolean = result

    override fun onEvent(event: EventsAcceptor.Event) {
    }

    override fun toString(): String = "PredefinedResultRule(result=$result)"
}
