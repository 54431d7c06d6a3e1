package ru.pelraro.logic.design;

/**
 * The app's look as the accounts choose it: the theme manager, and whether the account chooser may
 * scroll round endlessly.
 */
public interface DesignManager {

    ThemeManager getThemeManager();

    boolean isInfiniteScrollAllowed();
}
