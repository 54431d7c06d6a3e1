/*
 * Converts the new-actions drawer section into a NewActionsConfig. Flags are copied, contactsCount
 * goes through toInt, and the per-app action list becomes a map keyed by app name. The
 * email-to-myself style strings are parsed into enums. Each parse helper returns a DEFAULT
 * constant for unrecognised input instead of failing.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTONewActionsMapper : DTOMapper<DTOConfiguration.Config, Configuration.NewActionsConfig> {

    /**
     * A blank title key is normalised to null, so consumers only need to test for null. The icon
     * style and the title text colour both go through the same parseStyle mapping.
     */
    private fun parseEmailToMyselfStyle(from: DTOConfiguration.Config.NewActionsDrawer.EmailToMyselfStyle): Configuration.NewActionsConfig.EmailToMyselfStyle {
        return Configuration.NewActionsConfig.EmailToMyselfStyle(
            style = parseStyle(from.iconStyle),
            titleDynamicStringKey = from.titleDynamicStringKey?.takeIf { it.isNotBlank() },
            titleTypeface = parseTypeface(from.titleTypeface),
            titleFontFamily = from.titleFontFamily,
            titleTextColor = parseStyle(from.titleTextColor)
        )
    }

    /**
     * Only the exact string "accent" selects ACCENT; any other string yields DEFAULT.
     */
    private fun parseStyle(string: String): Configuration.NewActionsConfig.EmailToMyselfStyle.Style = when(string) {
        "accent" -> Configuration.NewActionsConfig.EmailToMyselfStyle.Style.ACCENT
        else -> Configuration.NewActionsConfig.EmailToMyselfStyle.Style.DEFAULT
    }

    /**
     * Only the exact string "bold" selects BOLD; any other string, differently cased text
     * included, yields DEFAULT.
     */
    private fun parseTypeface(string: String): Configuration.NewActionsConfig.EmailToMyselfStyle.Typeface = when(string) {
        "bold" -> Configuration.NewActionsConfig.EmailToMyselfStyle.Typeface.BOLD
        else -> Configuration.NewActionsConfig.EmailToMyselfStyle.Typeface.DEFAULT
    }

    /**
     * Entries are written in list order, so if two entries share an appName, the later one
     * replaces the earlier one. An empty list gives an empty map.
     */
    private fun buildActionsMap(from: List<DTOConfiguration.Config.NewActionsDrawer.AppsNameToActions>): Map<String, Configuration.ActionsWithHighlightedPosition> {
        val actionsMap = mutableMapOf<String, Configuration.ActionsWithHighlightedPosition>()
        for (action in from) {
            actionsMap[action.appName] = Configuration.ActionsWithHighlightedPosition(
                action.actions, action.highlightedPosition.toInt()
            )
        }
        return actionsMap
    }

    override fun map(from: DTOConfiguration.Config): Configuration.NewActionsConfig {
        val newActionsDrawer = from.newActionsDrawer

        return Configuration.NewActionsConfig(
            isEnabled = newActionsDrawer.isEnabled,
            isCreateNewTaskEnabled = newActionsDrawer.isCreateNewTaskEnabled,
            isCreateNewEventEnabled = newActionsDrawer.isCreateNewEventEnabled,
            contactsCount = newActionsDrawer.contactsCount.toInt(),
            appNameToIntentAction = buildActionsMap((newActionsDrawer.appsNameToActions)),
            emailToMyselfStyle = parseEmailToMyselfStyle(newActionsDrawer.emailToMyselfStyle)
        )
    }
}
