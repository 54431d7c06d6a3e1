/*
 * Slides a view vertically in and out with ViewPropertyAnimator, 250 ms each way, and reports
 * per-frame progress and end-of-animation events to registered listeners. Each animated method
 * first snaps the view to the opposite end state, cancelling any running animation through the
 * shared currentAnimator, so every animation starts from a known translation. Hiding moves the
 * view by the offset HideDirection computes from it and makes it INVISIBLE at the end, while
 * showing returns the translation to zero.
 */
package ru.pelraro.ui.bottombar;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

public class BottomBarAnimator {
    private final View view;
    private final HideDirection hideDirection;
    /**
     * Held in sets, so registering the same listener twice has no extra effect; notification order
     * is unspecified and listeners are never removed.
     */
    private final Set<AnimationEndListener> animationEndListeners = new HashSet<>();
    private final Set<AnimatorUpdateListener> animatorUpdateListeners = new HashSet<>();
    /**
     * Passed to withEndAction, which runs only when the animation ends normally, so a cancelled
     * show never reports completion.
     */
    private final Runnable showEndAction = new Runnable() {
        @Override
        public void run() {
            notifyShown();
        }
    };
    /**
     * INVISIBLE stops drawing and touches but keeps the view's layout space; listeners are told
     * only after that.
     */
    private final Runnable hideEndAction = new Runnable() {
        @Override
        public void run() {
            view.setVisibility(View.INVISIBLE);
            notifyHidden();
        }
    };
    /**
     * Forwards the animated fraction, from 0 to 1, tagged SHOWING, to every update listener on
     * each frame.
     */
    private final ValueAnimator.AnimatorUpdateListener showingUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            for (AnimatorUpdateListener mAnimatorUpdateListener : animatorUpdateListeners) {
                mAnimatorUpdateListener.onAnimationProgress(animation.getAnimatedFraction(), AnimationType.SHOWING);
            }
        }
    };
    private final ValueAnimator.AnimatorUpdateListener hidingUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            for (AnimatorUpdateListener mAnimatorUpdateListener : animatorUpdateListeners) {
                mAnimatorUpdateListener.onAnimationProgress(animation.getAnimatedFraction(), AnimationType.HIDING);
            }
        }
    };
    /**
     * Animator of the last started animation; null until the first animateHide or animateShow, and
     * cancelled before every state change.
     */
    @Nullable
    private ViewPropertyAnimator currentAnimator;

    public BottomBarAnimator(View view, HideDirection hideDirection) {
        this.view = view;
        this.hideDirection = hideDirection;
    }

    private void notifyHidden() {
        for (AnimationEndListener animationEndListener : animationEndListeners) {
            animationEndListener.onHideAnimationEnd();
        }
    }

    private void notifyShown() {
        for (AnimationEndListener animationEndListener : animationEndListeners) {
            animationEndListener.onShowAnimationEnd();
        }
    }

    private void cancelAnimation() {
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
    }

    void addAnimationEndListener(@NonNull AnimationEndListener listener) {
        animationEndListeners.add(listener);
    }

    void addAnimatorUpdateListener(@NonNull AnimatorUpdateListener listener) {
        animatorUpdateListeners.add(listener);
    }

    /**
     * Resetting translation to 0 first makes the relative translationYBy land exactly on the hide
     * offset: with an offset of 120, the view moves from 0 to 120 even if a show was halfway
     * through.
     */
    void animateHide() {
        // start from the fully shown position, then slide out
        showImmediately();

        view.setVisibility(View.VISIBLE);
        currentAnimator = view.animate()
                .translationYBy(hideDirection.getHideDy(view))
                .withEndAction(hideEndAction)
                .setUpdateListener(hidingUpdateListener)
                .setDuration(250L);
        currentAnimator.start();
    }

    /**
     * Cancelling first stops a running animation's further frames and keeps its end action from
     * firing after the jump.
     */
    void hideImmediately() {
        cancelAnimation();
        view.setVisibility(View.INVISIBLE);
        float hideDy = hideDirection.getHideDy(view);
        view.setTranslationY(hideDy);
    }

    /**
     * Snapping to the hidden offset first means the slide always covers the full distance back to
     * 0.
     */
    void animateShow() {
        hideImmediately();
        view.setVisibility(View.VISIBLE);
        currentAnimator = view.animate()
                .translationY(0)
                .withEndAction(showEndAction)
                .setUpdateListener(showingUpdateListener)
                .setDuration(250L);
        currentAnimator.start();
    }

    void showImmediately() {
        cancelAnimation();
        view.setVisibility(View.VISIBLE);
        view.setTranslationY(0);
    }
}
