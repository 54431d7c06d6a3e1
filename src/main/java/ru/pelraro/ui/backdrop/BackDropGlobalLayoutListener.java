/*
 * Global layout listener that calls applyFrontPaddingStatic on its BackDropBehavior on every
 * layout pass of the tree it observes.
 */
package ru.pelraro.ui.backdrop;

import android.view.ViewTreeObserver;

public final class BackDropGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BackDropBehavior behavior;

    public BackDropGlobalLayoutListener(BackDropBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final void onGlobalLayout() {
        BackDropBehavior.applyFrontPaddingStatic(behavior);
    }
}
