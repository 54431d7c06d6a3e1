package ru.pelraro.ui;

import ru.pelraro.uikit.animation.ToolBarAnimator;

/**
 * A bottom view whose showing follows the toolbar animator: it can be hidden together with the
 * animator's callbacks.
 */
public interface PositionableView {

    /**
     * Hides the view at once and leaves the animator, so the animator no longer shows it.
     */
    void hideAnimated(ToolBarAnimator animator);
}
