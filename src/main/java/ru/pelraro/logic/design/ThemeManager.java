package ru.pelraro.logic.design;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import ru.pelraro.portal.kit.theme.ThemeBean;

/**
 * The theme each account uses, by account name.
 */
public interface ThemeManager {

    /** The theme that is shown now for the account. */
    String getActiveTheme(String login);

    /** The theme the account has chosen. */
    String getCurrentTheme(String login);

    /** Loads the active theme's background for the screen and hands it to the listener, if it is still there. */
    void loadBackground(Background background, WeakReference<ThemeLoaderListener> listener);

    /** Loads the background again after the account or its theme changed. */
    void updateBackground(Background background, WeakReference<ThemeLoaderListener> listener);

    /** The theme last handed to a listener; null before the first load. */
    @Nullable
    ThemeBean getCurrentTheme();

    /** Whether the theme last handed to a listener is an account's own theme, not the default look. */
    boolean isThemeApplied();
}
