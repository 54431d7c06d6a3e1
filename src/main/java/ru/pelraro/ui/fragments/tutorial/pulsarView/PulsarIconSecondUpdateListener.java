/*
 * Forwards every frame of the ValueAnimator it is registered on, with the held PulsarIcon, to the
 * static PulsarIcon.handleAlphaUpdate handler.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView;

import android.animation.ValueAnimator;

public final class PulsarIconSecondUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PulsarIcon pulsar;

    public PulsarIconSecondUpdateListener(PulsarIcon impl) {
        this.pulsar = impl;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        PulsarIcon.handleAlphaUpdate(this.pulsar, valueAnimator);
    }
}
