package ru.pelraro.ui.fragments;

/**
 * Counts how often a prompt (the contacts-permission row of the address book and of the address
 * suggestions) has been shown, so it stops after a few shows.
 */
public interface ShowCounter {

    /**
     * Whether the prompt may still be shown.
     */
    boolean shouldShow();

    /**
     * Records one show of the prompt.
     */
    void countShow();

    boolean isShowCounted();
}
