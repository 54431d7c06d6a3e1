package ru.pelraro.uikit.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from the app's assets, each font file loaded once and shared.
 */
public final class TypeFaceUtil {

    private static final Map<String, Typeface> CACHE = new HashMap<>();

    private TypeFaceUtil() {
    }

    /**
     * assetPath is the font's path inside assets, for example "fonts/Roboto-Medium.ttf".
     */
    public static synchronized Typeface getTypeface(Context context, String assetPath) {
        Typeface typeface = CACHE.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            CACHE.put(assetPath, typeface);
        }
        return typeface;
    }
}
