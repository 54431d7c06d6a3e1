/*
 * Global layout listener that passes its BackDropBehavior and ScrollableView to
 * collapseWhenScrolledStatic on each layout pass, so the check runs again whenever the tree is
 * laid out.
 */
package ru.pelraro.ui.backdrop;

import android.view.ViewTreeObserver;

public final class BackDropScrollableLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BackDropBehavior behavior;
    public final ScrollableView scrollView;

    public BackDropScrollableLayoutListener(BackDropBehavior behavior, ScrollableView scrollView) {
        this.behavior = behavior;
        this.scrollView = scrollView;
    }

    @Override
    public final void onGlobalLayout() {
        BackDropBehavior.collapseWhenScrolledStatic(behavior, scrollView);
    }
}
