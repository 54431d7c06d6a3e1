package ru.pelraro.ui.fragments.tutorial;

/**
 * Tells whether the quick actions hint (the swipe shown on a letter of the list) is on screen.
 */
public interface QuickActionsTutorialProvider {
    boolean isQuickActionsTutorialVisible();
}
