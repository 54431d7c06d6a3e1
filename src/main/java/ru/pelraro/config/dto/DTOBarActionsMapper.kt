/*
 * Turns the bar-actions DTO into a map from BarPlace to BarActionsOrder, filling at most the
 * messages-in-thread toolbar entry. map decides whether that entry appears. toBarActionsOrder then
 * converts each of the three name lists (always shown, if room, always hidden) through
 * toActionList and toActionMenuAction.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.BarActionsOrder
import ru.pelraro.logic.content.BarPlace
import ru.pelraro.logic.content.PredefinedMenuAction
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.mailapp.DTOConfiguration.Config.BarActions.MessagesInThread
import ru.pelraro.ui.fragments.mailbox.ActionMenu

internal class DTOBarActionsMapper : DTOMapper<DTOConfiguration.Config.BarActions?,
        Map<BarPlace, BarActionsOrder>> {

    private fun hasVisibleActions(barActions: MessagesInThread) =
            barActions.isEnabled || barActions.isVisible || barActions.isNewVisible

    /**
     * Names match exactly and case-sensitively, and any other name maps to null, which
     * toActionList skips. For example, ["flag", "reply", "spam"] yields only the FLAG and SPAM
     * actions.
     */
    private fun toActionMenuAction(actionName: String) = when (actionName) {
        "flag" -> PredefinedMenuAction.FLAG.action
        "delete" -> PredefinedMenuAction.DELETE.action
        "spam" -> PredefinedMenuAction.SPAM.action
        "archive" -> PredefinedMenuAction.ARCHIVE.action
        "move" -> PredefinedMenuAction.MOVE.action
        else -> null
    }

    private fun toActionList(type: List<String>): MutableList<ActionMenu.Action> {
        val actionList = ArrayList<ActionMenu.Action>()
        type.forEach {
            val action = toActionMenuAction(it)
            if (action != null) {
                actionList.add(action)
            }
        }
        return actionList
    }

    private fun toBarActionsOrder(barActions: MessagesInThread): BarActionsOrder {
        return BarActionsOrder(
            toActionList(barActions.alwaysShown),
            toActionList(barActions.ifRoom),
            toActionList(barActions.alwaysHidden)
        )
    }

    override fun map(from: DTOConfiguration.Config.BarActions?): Map<BarPlace, BarActionsOrder> {
        val map = HashMap<BarPlace, BarActionsOrder>()
        // A null DTO, or one where enabled, visible and newVisible are all false, leaves the map
        // empty, and the mutable HashMap is returned with no entry.
        if (from != null && hasVisibleActions(from.messagesInThread)) {
            map[BarPlace.MESSAGES_IN_THREAD_TOOLBAR] = toBarActionsOrder(from.messagesInThread)
        }
        return map
    }

}
