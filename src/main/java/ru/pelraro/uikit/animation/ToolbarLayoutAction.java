/*
 * Gives the toolbar animator this layout's expand and collapse animators, both from
 * ToolBarAnimator.getYAnimation and the layout's current height, so they are only meaningful once
 * the layout has been measured.
 */
package ru.pelraro.uikit.animation;

import android.animation.Animator;
import android.view.View;

/**
 * Slides the toolbar layout up out of sight and back down.
 */
public class ToolbarLayoutAction implements ToolBarAnimator.ViewAction {
    private final View layout;

    public ToolbarLayoutAction(View layout) {
        this.layout = layout;
    }

    @Override
    public Animator createExpandAnimator(int fullDuration) {
        return ToolBarAnimator.getYAnimation(layout, 0f, layout.getHeight(), fullDuration);
    }

    @Override
    public Animator createCollapseAnimator(int fullDuration) {
        return ToolBarAnimator.getYAnimation(layout, -layout.getHeight(), layout.getHeight(), fullDuration);
    }
}
