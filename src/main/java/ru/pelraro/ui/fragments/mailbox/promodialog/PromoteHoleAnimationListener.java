/*
 * Animator update listener for a PromoteView. Each frame passes the view and the ValueAnimator to
 * the static PromoteView.Hole.applyHoleAnimation, which is on the nested Hole type and not on
 * PromoteView itself.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog;

import android.animation.ValueAnimator;

public final class PromoteHoleAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final PromoteView promoteView;

    public PromoteHoleAnimationListener(PromoteView promoteView) {
        this.promoteView = promoteView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator it) {
        PromoteView.Hole.applyHoleAnimation(this.promoteView, it);
    }
}
