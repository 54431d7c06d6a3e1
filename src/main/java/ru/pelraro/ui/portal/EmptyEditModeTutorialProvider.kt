package ru.pelraro.ui.portal

import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider

/**
 * On the portal screen the edit mode tutorial never counts as enabled.
 */
class EmptyEditModeTutorialProvider : EditModeTutorialProvider {
    override fun isEditModeEnabled(): Boolean = false
}
