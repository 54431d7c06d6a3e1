package ru.pelraro.ui.fragments.view.toolbar;

import ru.pelraro.ui.PositionableAndHideableView;
import ru.pelraro.uikit.animation.ToolBarAnimator;

/**
 * Lets a bottom bar follow the toolbar animator: it hides the bar when the animator hides the
 * bottom views and shows it again when they come back, and remembers whether the animator has the
 * bar hidden.
 */
public class BottomBarAnimatorBridge implements ToolBarAnimator.Callback {

    private final PositionableAndHideableView view;
    private boolean hiddenByAnimator;

    public BottomBarAnimatorBridge(PositionableAndHideableView view) {
        this.view = view;
    }

    @Override
    public void onViewsShown() {
        hiddenByAnimator = false;
        view.show();
    }

    @Override
    public void onViewsHidden() {
        hiddenByAnimator = true;
        view.hide();
    }

    public boolean isHiddenByAnimator() {
        return hiddenByAnimator;
    }

    /**
     * Forgets the animator's last state, for a bar that leaves the animator.
     */
    public void reset() {
        hiddenByAnimator = false;
    }
}
