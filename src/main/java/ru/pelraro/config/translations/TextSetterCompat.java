package ru.pelraro.config.translations;

import android.widget.TextView;

import androidx.annotation.StringRes;

/**
 * Sets a string resource on a view through its context's getString, the path the dynamic
 * translations are read on (as {@link DynamicStringsFactoryInstaller} does for inflated views).
 */
public final class TextSetterCompat {

    private TextSetterCompat() {
    }

    public static void setText(TextView view, @StringRes int resId) {
        view.setText(view.getContext().getString(resId));
    }
}
