package ru.pelraro.ui.fragments.tutorial.editmode;

/**
 * Reports whether edit mode is currently enabled.
 */
public interface EditModeTutorialProvider {
    boolean isEditModeEnabled();
}
