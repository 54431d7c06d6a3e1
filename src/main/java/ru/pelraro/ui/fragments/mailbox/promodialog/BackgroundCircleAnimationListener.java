/*
 * Animator update listener tied to one BackgroundPromoCircleView. On every animation frame it
 * passes that view and the ValueAnimator to the static
 * BackgroundPromoCircleView.applyAnimationUpdate, and it keeps no per-frame state of its own.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog;

import android.animation.ValueAnimator;

public final class BackgroundCircleAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final BackgroundPromoCircleView circleView;

    public BackgroundCircleAnimationListener(BackgroundPromoCircleView backgroundPromoCircleView) {
        this.circleView = backgroundPromoCircleView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator it) {
        BackgroundPromoCircleView.applyAnimationUpdate(this.circleView, it);
    }
}
