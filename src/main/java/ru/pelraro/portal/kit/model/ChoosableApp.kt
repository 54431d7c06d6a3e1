package ru.pelraro.portal.kit.model

/**
 * An app of the portal's bar that the user can switch on or off and move; a fixed app stays on.
 * The apps chooser shows its logo ([logoUrl]) laid out by [orientation] when they are given; the
 * repositories give neither yet.
 */
class ChoosableApp(
    val id: String,
    var isEnabled: Boolean,
    val isFixed: Boolean,
    val logoUrl: String? = null,
    val orientation: Int = 0
)
