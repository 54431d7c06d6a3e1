package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.ui.presentation.EventsAcceptor

/** Lets a plate show while at least one of [rules] does; each rule hears every event. */
class CompositeShowRuleOr(private vararg val rules: ShowRule) : ShowRule {

    override fun shouldShow(context: Context): Boolean = rules.any { it.isVisible(context) }

    override fun onEvent(event: EventsAcceptor.Event) {
        rules.forEach { it.onEvent(event) }
    }

    override fun toString(): String = "CompositeShowRuleOr(${rules.joinToString()})"
}
