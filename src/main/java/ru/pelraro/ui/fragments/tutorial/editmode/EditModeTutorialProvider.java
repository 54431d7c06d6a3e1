package ru.pelraro.ui.fragments.tutorial.editmode;

/**
 * Reports whether the edit mode tutorial's pulsar is showing.
 */
public interface EditModeTutorialProvider {
    boolean isPulsarVisible();
}
