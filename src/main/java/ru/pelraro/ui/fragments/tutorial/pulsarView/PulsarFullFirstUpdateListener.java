/*
 * Forwards every frame of the ValueAnimator it is registered on, with the held PulsarFull, to the
 * static PulsarFull.onAlphaUpdateListener handler.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView;

import android.animation.ValueAnimator;

public final class PulsarFullFirstUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PulsarFull pulsar;

    public PulsarFullFirstUpdateListener(PulsarFull impl) {
        this.pulsar = impl;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        PulsarFull.onAlphaUpdateListener(this.pulsar, valueAnimator);
    }
}
