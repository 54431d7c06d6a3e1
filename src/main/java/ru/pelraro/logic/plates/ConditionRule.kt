package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.logic.markdown.Condition
import ru.pelraro.logic.markdown.ConditionChecker
import ru.pelraro.ui.presentation.EventsAcceptor

/** Lets a plate show while every one of [conditions] holds for the app's current state. */
class ConditionRule(private val conditions: List<Condition>) : ShowRule {

    override fun shouldShow(context: Context): Boolean = ConditionChecker(context).checkAll(conditions)

    override fun onEvent(event: EventsAcceptor.Event) {
    }

    override fun toString(): String = "ConditionRule(conditions=$conditions)"
}
