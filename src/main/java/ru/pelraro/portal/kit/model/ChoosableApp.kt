package ru.pelraro.portal.kit.model

/**
 * An app of the portal's bar that the user can switch on or off and move; a fixed app stays on.
 */
class ChoosableApp(
    val id: String,
    var isEnabled: Boolean,
    val isFixed: Boolean
)
