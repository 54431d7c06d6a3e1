/*
 * Holds an animator, a title view, a toolbar animator and two icons. On every animation frame it
 * forwards them, together with that frame's animator, to ThemeToolbarAnimator.interpolateColors.
 */
package ru.pelraro.ui.fragments.view.toolbar.theme;

import android.animation.ValueAnimator;
import android.widget.ImageView;
import android.widget.TextView;

public final /* synthetic */ class ThemeAnimatorUpdateListener
implements ValueAnimator.AnimatorUpdateListener {

    public final ValueAnimator valueAnimator;
    public final TextView titleView;
    public final ThemeToolbarAnimator toolbarAnimator;
    public final ImageView firstIcon;
    public final ImageView secondIcon;

    public ThemeAnimatorUpdateListener(ValueAnimator valueAnimator, TextView titleView, ThemeToolbarAnimator toolbarAnimator, ImageView firstIcon, ImageView secondIcon) {
        this.valueAnimator = valueAnimator;
        this.titleView = titleView;
        this.toolbarAnimator = toolbarAnimator;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        // The stored fields go in constructor order and the per-frame animator goes last, so this
        // order must match the static helper's parameters.
        ThemeToolbarAnimator.interpolateColors(this.valueAnimator, this.titleView, this.toolbarAnimator, this.firstIcon, this.secondIcon, it);
    }
}
