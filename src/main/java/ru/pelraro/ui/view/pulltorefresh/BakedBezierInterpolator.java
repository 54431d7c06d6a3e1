package ru.pelraro.ui.view.pulltorefresh;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

/**
 * The bezier curve (0.4, 0, 0.2, 1) that the pull-to-refresh progress bar eases its sweeps with:
 * fast out, slow in.
 */
final class BakedBezierInterpolator implements Interpolator {

    private static final BakedBezierInterpolator INSTANCE = new BakedBezierInterpolator();

    private final Interpolator curve = PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1f);

    private BakedBezierInterpolator() {
    }

    public static BakedBezierInterpolator getInstance() {
        return INSTANCE;
    }

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
