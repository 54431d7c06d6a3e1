package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.ui.fragments.tutorial.TutorialManager
import ru.pelraro.ui.presentation.EventsAcceptor

/**
 * No plate is shown over the mail list while its edit mode tutorial is running.
 */
class TutorialRule : ShowRule {

    override fun shouldShow(context: Context): Boolean {
        return !TutorialManager.getInstance(context).isEditModeTutorialStarted
    }

    override fun onEvent(event: EventsAcceptor.Event) = Unit

    override fun toString(): String = "TutorialRule"
}
