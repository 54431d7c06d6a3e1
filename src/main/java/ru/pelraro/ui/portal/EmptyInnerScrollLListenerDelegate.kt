package ru.pelraro.ui.portal

import ru.pelraro.uikit.animation.ToolBarAnimator

/**
 * The portal screen's toolbar does not hide on scroll: the show rules are kept, a change of
 * visibility does nothing.
 */
class EmptyInnerScrollLListenerDelegate : ToolBarAnimator.InnerScrollListenerDelegateImpl() {
    override fun onToolbarVisibilityChanged(shown: Boolean) = Unit
}
