/*
 * Forwards every frame of the ValueAnimator it is registered on, with the held PulsarIcon, to the
 * static PulsarIcon.handleScaleUpdate handler.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView;

import android.animation.ValueAnimator;

public final class PulsarIconFirstUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PulsarIcon pulsar;

    public PulsarIconFirstUpdateListener(PulsarIcon impl) {
        this.pulsar = impl;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        PulsarIcon.handleScaleUpdate(this.pulsar, valueAnimator);
    }
}
