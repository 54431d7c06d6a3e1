package ru.pelraro.logic.design;

/**
 * The theme each account uses, by account name.
 */
public interface ThemeManager {

    /** The theme that is shown now for the account. */
    String getActiveTheme(String login);

    /** The theme the account has chosen. */
    String getCurrentTheme(String login);
}
