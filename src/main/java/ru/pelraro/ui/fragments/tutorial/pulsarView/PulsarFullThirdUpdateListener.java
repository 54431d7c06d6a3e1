/*
 * Forwards every frame of the ValueAnimator it is registered on, with the held PulsarFull, to the
 * static PulsarFull.onAlphaValueUpdate handler.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView;

import android.animation.ValueAnimator;

public final class PulsarFullThirdUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PulsarFull pulsar;

    public PulsarFullThirdUpdateListener(PulsarFull impl) {
        this.pulsar = impl;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        PulsarFull.onAlphaValueUpdate(this.pulsar, valueAnimator);
    }
}
