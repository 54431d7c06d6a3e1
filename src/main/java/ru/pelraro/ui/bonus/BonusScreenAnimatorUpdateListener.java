/*
 * Animator update listener that passes its fragment and the running animator to
 * onTermsHeightAnimationUpdate on every animation frame.
 */
package ru.pelraro.ui.bonus;

import android.animation.ValueAnimator;

public final class BonusScreenAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final BonusScreenFragment fragment;

    public BonusScreenAnimatorUpdateListener(BonusScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        BonusScreenFragment.onTermsHeightAnimationUpdate(fragment, animation);
    }
}
