package ru.pelraro.ui.addressbook.place.strategy

import android.view.ViewGroup
import android.widget.TextView
import ru.pelraro.ui.addressbook.card.ActionClickListener
import ru.pelraro.ui.addressbook.model.Action

/**
 * The contact card's bar of action buttons. Of the actions it is given it shows those the
 * configuration lists (by their analytics name), in the configuration's order; a tap goes to the
 * listener.
 */
class ContactCardActionsBar(
    private val container: ViewGroup,
    private val listener: ActionClickListener,
    private val config: List<String>
) {

    private var visibleActions: List<Action>? = null

    fun setActions(actions: List<Action>) {
        val shown = actions.filter { it.analyiticEvent in config }
            .sortedBy { config.indexOf(it.analyiticEvent) }
        visibleActions = shown
        container.removeAllViews()
        shown.forEach { action ->
            val button = TextView(container.context)
            button.setText(action.titleRes)
            button.setOnClickListener { listener.onActionClick(action) }
            container.addView(button)
        }
    }

    /**
     * The actions on the bar, or null before any were set.
     */
    fun getVisibleActions(): List<Action>? = visibleActions
}
