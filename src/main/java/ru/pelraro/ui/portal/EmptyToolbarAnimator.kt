package ru.pelraro.ui.portal

import ru.pelraro.uikit.animation.ToolBarAnimator

/**
 * The portal host owns the toolbar, so the mail screen's toolbar always stays shown and nothing
 * slides with it.
 */
class EmptyToolbarAnimator : ToolBarAnimator {
    override fun updateVisibility(showToolbar: Boolean, showViews: Boolean) = Unit

    override fun isShown(): Boolean = true

    override fun reset() = Unit

    override fun restoreState() = Unit

    override fun addLayoutAction(action: ToolBarAnimator.ViewAction) = Unit

    override fun addViewAction(action: ToolBarAnimator.ViewAction) = Unit

    override fun removeViewAction(action: ToolBarAnimator.ViewAction) = Unit

    override fun addCallback(callback: ToolBarAnimator.Callback) = Unit

    override fun removeCallback(callback: ToolBarAnimator.Callback) = Unit
}
