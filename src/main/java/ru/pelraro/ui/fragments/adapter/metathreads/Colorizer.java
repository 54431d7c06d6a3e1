package ru.pelraro.ui.fragments.adapter.metathreads;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;

/**
 * Paints an icon (a category's, a reminder's) in one colour. Callers mutate the drawable first,
 * so the colour does not reach other drawables of the same resource.
 */
public final class Colorizer {

    private Colorizer() {
    }

    public static void colorize(Drawable drawable, @ColorInt int color) {
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }
}
