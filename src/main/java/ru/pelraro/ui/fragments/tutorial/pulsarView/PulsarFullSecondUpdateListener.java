/*
 * Forwards every frame of the ValueAnimator it is registered on, with the held PulsarFull, to the
 * static PulsarFull.onScaleUpdateListener handler.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView;

import android.animation.ValueAnimator;

public final class PulsarFullSecondUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PulsarFull pulsar;

    public PulsarFullSecondUpdateListener(PulsarFull impl) {
        this.pulsar = impl;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        PulsarFull.onScaleUpdateListener(this.pulsar, valueAnimator);
    }
}
