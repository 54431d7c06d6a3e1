package ru.pelraro.ui.portal

import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider

/**
 * On the portal screen the edit mode tutorial never shows its pulsar.
 */
class EmptyEditModeTutorialProvider : EditModeTutorialProvider {
    override fun isPulsarVisible(): Boolean = false
}
