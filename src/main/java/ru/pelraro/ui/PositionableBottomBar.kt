package ru.pelraro.ui

import ru.pelraro.uikit.animation.ToolBarAnimator

/**
 * A bottom bar that places itself on screen (the portal's and the plain one): it takes no folder
 * configuration, only the toolbar animator it moves with, which may be absent.
 */
interface PositionableBottomBar {
    fun position(toolbarAnimator: ToolBarAnimator?)
}
