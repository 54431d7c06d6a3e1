/*
 * Animator update listener that fixes a hole's start and end positions when it is built. On every
 * frame it passes those positions, the PromoteView and the ValueAnimator to
 * PromoteView.applyAnimatedPosition.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog;

import android.animation.ValueAnimator;

public final class PromoMoveAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final PromoteView.Hole hole;
    /**
     * Left coordinates are floats and top coordinates are ints. Callers must therefore pass them
     * in the order startLeft, startTop, endLeft, endTop, because swapping a left and a top value
     * can still compile through widening.
     */
    public final float startLeft;
    public final int startTop;
    public final float endLeft;
    public final int endTop;
    public final PromoteView promoteView;

    public PromoMoveAnimationListener(PromoteView.Hole hole, float startLeft, int startTop, float endLeft, int endTop, PromoteView promoteView) {
        this.hole = hole;
        this.startLeft = startLeft;
        this.startTop = startTop;
        this.endLeft = endLeft;
        this.endTop = endTop;
        this.promoteView = promoteView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator it) {
        PromoteView.applyAnimatedPosition(this.hole, this.startLeft, this.startTop, this.endLeft, this.endTop, this.promoteView, it);
    }
}
