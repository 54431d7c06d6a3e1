package ru.pelraro.utils;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public final class ColorUtil {

    private ColorUtil() {
    }

    /**
     * The colour as HTML writes it ("#RRGGBB"), without its alpha.
     */
    public static String getColorString(Context context, @ColorRes int colorRes) {
        return String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(context, colorRes));
    }
}
