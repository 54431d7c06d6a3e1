package ru.pelraro.uikit.animation;

import android.view.animation.Animation;

/**
 * A view animation listener for those who only care about the end of the animation.
 */
public abstract class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
