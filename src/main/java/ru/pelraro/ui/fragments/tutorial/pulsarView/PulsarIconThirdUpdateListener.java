/*
 * Forwards every frame of the ValueAnimator it is registered on, with the held PulsarIcon, to the
 * static PulsarIcon.handleAlphaUpdateNotify handler.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView;

import android.animation.ValueAnimator;

public final class PulsarIconThirdUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PulsarIcon pulsar;

    public PulsarIconThirdUpdateListener(PulsarIcon impl) {
        this.pulsar = impl;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        PulsarIcon.handleAlphaUpdateNotify(this.pulsar, valueAnimator);
    }
}
