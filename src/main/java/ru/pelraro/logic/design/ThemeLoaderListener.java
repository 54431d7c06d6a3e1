package ru.pelraro.logic.design;

import androidx.annotation.NonNull;

import ru.pelraro.portal.kit.theme.ThemeBean;

/**
 * Gets the theme once its background is loaded.
 */
public interface ThemeLoaderListener {
    void onThemeChanged(@NonNull ThemeBean theme);
}
